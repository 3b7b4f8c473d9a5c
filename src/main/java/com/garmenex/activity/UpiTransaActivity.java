/*
 * Fetches UPI transactions with one GET request when the screen opens and lists them in the
 * bid-history layout. onCreate binds the views, then calls getUpiTransactions. That method checks
 * connectivity, shows a blocking spinner and queues a Volley request carrying the device ID and
 * token from SpManager. The success callback parses the body with Gson and either attaches an
 * adapter or shows the empty-state text; the error callback only shows that text, and both dismiss
 * the spinner.
 */
package com.garmenex.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.adapter.UpiTransAdapter;
import com.garmenex.beans.UpiTransactions;
import com.garmenex.controller.ControllerManager;
import com.garmenex.controller.OnlineGame;
import com.garmenex.manager.SpManager;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UpiTransaActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private RelativeLayout rl_bidhistory;
    private TextView tv_nodata;
    /**
     * Read inside getHeaders when Volley sends the request, so it must be assigned in onCreate
     * before the request is queued.
     */
    private SpManager spManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_bidhistory, mBaseFrameContainer);
        spManager = ControllerManager.getInstance().getSpManager();

        recyclerView=findViewById(R.id.recyclerview);
        rl_bidhistory=findViewById(R.id.rl_bidhistory);
        tv_nodata=findViewById(R.id.tv_nodata);

        // Runs on every activity creation, so a recreated activity sends the request again.
        getUpiTransactions();
    }
    private void getUpiTransactions(){
        // Offline, only a snackbar appears: no request is made, nothing is retried, and the list
        // and empty-state text stay as the layout left them.
        if (!getNetworkState()) {
            Snackbar.make(rl_bidhistory, "Check Network", 3000).show();
        } else {
            // Not cancelable, so it stays on screen until one of the two callbacks below dismisses
            // it.
            final ProgressDialog progressBar = new ProgressDialog(this);
            progressBar.setMessage("Loading...");
            progressBar.setCancelable(false);
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();

            StringRequest stringRequest=new StringRequest(Request.Method.GET,"https://app-server.example/api/upi/transactions",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Dismissed before parsing, so the spinner closes even when
                                // parsing below throws.
                                progressBar.dismiss();
                                Gson gson=new Gson();
                                UpiTransactions transactions=gson.fromJson(response,UpiTransactions.class);
                                // Any exception in this block, such as from malformed JSON, goes
                                // to the catch, which shows "No history found" rather than "No
                                // Transactions found".
                                if (transactions.getTrans().size() > 0) {
                                    // The layout manager is set only when there are rows; with an
                                    // empty list the RecyclerView gets none and the text is shown
                                    // instead.
                                    recyclerView.setLayoutManager(new LinearLayoutManager(UpiTransaActivity.this));
                                    UpiTransAdapter itemsAdapter = new UpiTransAdapter(UpiTransaActivity.this, transactions.getTrans());
                                    recyclerView.setAdapter(itemsAdapter);

                                }
                                else {
                                    tv_nodata.setVisibility(View.VISIBLE);
                                    tv_nodata.setText("No Transactions found");
                                }
                                Log.d("resp",response);

                            } catch (Exception e) {
                                e.printStackTrace();
                                tv_nodata.setVisibility(View.VISIBLE);
                                tv_nodata.setText("No history found");
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley failure, whatever its type or status code, ends in the same
                    // message; the error itself is neither logged nor shown.
                    progressBar.dismiss();
                    tv_nodata.setVisibility(View.VISIBLE);
                    tv_nodata.setText("No history found");
                }
                }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Device and Token are read from SpManager when Volley asks for headers, not
                    // when the request object is built.
                    Map<String, String> header=new HashMap<>();
                    header.put("Device",spManager.getDeviceID());
                    header.put("Token",spManager.getToken());
                    return header;
                }
            };

            // Sent through the app's shared Volley queue.
            OnlineGame.getInstance().addToRequestQueue(stringRequest, "upiTransactions");
        }
    }
}
