/*
 * Loads withdrawal history with one GET request when the screen opens and lists it in the
 * bid-history layout. onCreate binds the views and calls getWithdrawHistory. That method checks
 * connectivity, shows a blocking spinner and queues a Volley request whose Device and Token
 * headers come from SpManager. On success the body is parsed with Gson into WithdrawHistory and
 * handed to an adapter; an empty list, a parse exception or any Volley error shows "No history
 * found". Both callbacks dismiss the spinner.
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
import com.garmenex.adapter.WithdrawHistoryAdapter;
import com.garmenex.beans.WithdrawHistory;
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

public class WithdrawHistoryActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private RelativeLayout rl_bidhistory;
    private TextView tv_nodata;
    /**
     * getHeaders reads this when Volley sends the request, so it is assigned in onCreate before
     * the request is queued.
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

        // Called from onCreate only, so each new or recreated activity fetches the history again.
        getWithdrawHistory();
    }
    private void getWithdrawHistory(){
        // Offline, a snackbar is the only feedback: no request is queued and no retry is
        // scheduled.
        if (!getNetworkState()) {
            Snackbar.make(rl_bidhistory, "Check Network", 3000).show();
        } else {
            // Cannot be cancelled by the user; it closes only when the success or error callback
            // runs.
            final ProgressDialog progressBar = new ProgressDialog(this);
            progressBar.setMessage("Loading...");
            progressBar.setCancelable(false);
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();

            StringRequest stringRequest=new StringRequest(Request.Method.GET,"https://app-server.example/api/Transactions/WithdrawHistory",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Dismissed before parsing, so a parse failure below still closes
                                // the spinner.
                                progressBar.dismiss();
                                Gson gson=new Gson();
                                WithdrawHistory withdrawHistory=gson.fromJson(response,WithdrawHistory.class);
                                // Any exception in this block, including malformed JSON, goes to
                                // the catch and shows the same message as an empty list.
                                if (withdrawHistory.getWithdraw().size() > 0) {
                                    // The layout manager and adapter are attached only when at
                                    // least one withdrawal is returned.
                                    recyclerView.setLayoutManager(new LinearLayoutManager(WithdrawHistoryActivity.this));
                                    WithdrawHistoryAdapter itemsAdapter = new WithdrawHistoryAdapter(WithdrawHistoryActivity.this, withdrawHistory.getWithdraw());
                                    recyclerView.setAdapter(itemsAdapter);

                                }
                                else {
                                    tv_nodata.setVisibility(View.VISIBLE);
                                    tv_nodata.setText("No history found");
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
                    // Every failure type gets the same message; the VolleyError is discarded
                    // without logging.
                    progressBar.dismiss();
                    tv_nodata.setVisibility(View.VISIBLE);
                    tv_nodata.setText("No history found");
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Header values are read from SpManager at send time, not when the request
                    // object is created.
                    Map<String, String> header=new HashMap<>();
                    header.put("Device",spManager.getDeviceID());
                    header.put("Token",spManager.getToken());
                    return header;
                }
            };

            // Sent through the app's shared Volley queue.
            OnlineGame.getInstance().addToRequestQueue(stringRequest, "withdrawHistory");
        }
    }
}
