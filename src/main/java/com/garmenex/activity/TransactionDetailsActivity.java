/*
 * Loads the user's transactions with a Volley GET request and shows them in a vertical list.
 * getTransactions shows a spinner the user cannot cancel and sends the request with Device and
 * Token headers read from SpManager. The response listener parses the JSON array under "trans"
 * into Transactions objects for a TransactionAdapter. A request error or a JSON error dismisses
 * the spinner and shows the no-data text. Separately, onStop saves the current time through
 * SpManager as the logout time, and onRestart calls the inherited UpdateMenuBalance.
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
import com.garmenex.adapter.TransactionAdapter;
import com.garmenex.beans.Transactions;
import com.garmenex.controller.ControllerManager;
import com.garmenex.controller.OnlineGame;
import com.garmenex.manager.SpManager;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetailsActivity extends BaseActivity {
    private TransactionAdapter adapter;
    private RecyclerView recyclerView;
    private SpManager spManager;
    private RelativeLayout rl_bidhistory;
    private TextView tv_nodata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_bidhistory, mBaseFrameContainer);
        spManager= ControllerManager.getInstance().getSpManager();
        recyclerView=findViewById(R.id.recyclerview);
        rl_bidhistory=findViewById(R.id.rl_bidhistory);
        tv_nodata=findViewById(R.id.tv_nodata);
        getTransactions();
    }
    /**
     * Runs when the activity comes back from being stopped, for example after another screen
     * closes, so UpdateMenuBalance is called again on each return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        UpdateMenuBalance();
    }

    /**
     * Each time the screen stops, the current time is saved through SpManager as the logout time.
     * It is formatted as month/day/year followed by 24-hour hours, minutes and seconds.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date d = new Date();
        spManager.setLogoutTime(sdf.format(d));
    }
    private void getTransactions() {
        // Offline, a Snackbar shows for 3000 ms and no request is made; the no-data text is not
        // shown.
        if (!getNetworkState()){
            Snackbar.make(rl_bidhistory,"Check Network",3000).show();
        }else {
            // The spinner is local and final so both listeners can dismiss it. Because
            // setCancelable(false) stops the user from closing it, each listener must dismiss it.
            final ProgressDialog progressBar = new ProgressDialog(this);
            progressBar.setMessage("Loading...");
            progressBar.setCancelable(false);
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();
            StringRequest stringRequest = new StringRequest(Request.Method.GET
                    , "https://api-host.example/api/transactions",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressBar.dismiss();
                                JSONObject jsonObject = new JSONObject(response);
                                ArrayList<Transactions> itemsArrayList = new ArrayList<>();
                                // A missing "trans" key, or any missing field in an item, throws
                                // JSONException. The whole list is then dropped, and the no-data
                                // text is shown as for a failed request.
                                JSONArray jsonArray = jsonObject.getJSONArray("trans");
                                // An empty array shows the no-data text, and the code below still
                                // sets an adapter with the empty list.
                                if (jsonArray.length()>0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        Transactions item = new Transactions();
                                        item.setId(jsonObject1.getString("id"));
                                        item.setUser_id(jsonObject1.getString("user_id"));
                                        item.setAmount(jsonObject1.getString("amount"));
                                        item.setTrans_type(jsonObject1.getString("trans_type"));
                                        item.setAgainst(jsonObject1.getString("against"));
                                        item.setParticular(jsonObject1.getString("particular"));
                                        item.setTrans_date(jsonObject1.getString("trans_date"));
                                        item.setPrevious_balance(jsonObject1.getString("previous_balance"));
                                        item.setStatus(jsonObject1.getString("status"));
                                        item.setChoice_number(jsonObject1.getString("choice_number"));
                                        item.setName(jsonObject1.getString("name"));
                                        itemsArrayList.add(item);
                                    }
                                }else {
                                    tv_nodata.setVisibility(View.VISIBLE);
                                    tv_nodata.setText("No transactions found");
                                }
                                // A new layout manager and adapter are set on each response.
                                recyclerView.setLayoutManager(new LinearLayoutManager(TransactionDetailsActivity.this));
                                adapter = new TransactionAdapter(TransactionDetailsActivity.this, itemsArrayList);
                                recyclerView.setAdapter(adapter);
                                Log.d("resp", response.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                tv_nodata.setVisibility(View.VISIBLE);
                                tv_nodata.setText("No transactions found");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Any request error, whatever its type, dismisses the spinner and shows
                        // the no-data text, and no retry is offered.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.dismiss();
                            tv_nodata.setVisibility(View.VISIBLE);
                            tv_nodata.setText("No transactions found");
                        }
                    }) {
                // Volley asks for the headers when it sends the request, so the device ID and
                // token are read from SpManager at send time rather than when getTransactions
                // runs.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<>();
                    header.put("Device",spManager.getDeviceID());
                    header.put("Token",spManager.getToken());
                    return header;
                }
            };
            // Sent through the app's shared Volley queue.
            OnlineGame.getInstance().addToRequestQueue(stringRequest, "transactions");

        }
    }

}
