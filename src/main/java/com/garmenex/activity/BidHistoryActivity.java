/*
 * Fetches bid history with one GET request carrying device and token headers from SpManager, and
 * lists the records in a RecyclerView inside the base activity's frame. onCreate inflates the
 * layout, finds the views and starts the request at once. onRestart only refreshes the menu
 * balance, so the list is not reloaded when the user comes back. The Volley callbacks dismiss the
 * spinner. An empty list, a JSON error or any request error all show the same "No history found"
 * text.
 */
package com.garmenex.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.adapter.BidHistoryAdapter;
import com.garmenex.beans.BidHistoryItem;
import com.garmenex.controller.ControllerManager;
import com.garmenex.controller.OnlineGame;
import com.garmenex.manager.SpManager;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private RecyclerView recyclerView;
    private RelativeLayout rl_bidhistory;
    private TextView tv_nodata;
    private BidHistoryAdapter adapter;
    /**
     * Taken from ControllerManager; supplies the Device and Token header values.
     */
    private SpManager spManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into mBaseFrameContainer instead of calling setContentView, so this layout sits
        // inside the container the base class already set up.
        getLayoutInflater().inflate(R.layout.activity_bidhistory, mBaseFrameContainer);

        spManager = ControllerManager.getInstance().getSpManager();
        recyclerView = findViewById(R.id.recyclerview);
        rl_bidhistory = findViewById(R.id.rl_bidhistory);
        tv_nodata = findViewById(R.id.tv_nodata);
        // Called after the views are found because the callbacks write to rl_bidhistory, tv_nodata
        // and recyclerView.
        getBidHistory();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity returns from being stopped; it refreshes the balance
        // but does not fetch the history again.
        UpdateMenuBalance();
    }

      private void getBidHistory() {

          // With no network the snackbar is the only feedback: no request is queued and tv_nodata
          // stays as the layout defines it.
          if (!getNetworkState()) {
            Snackbar.make(rl_bidhistory, "Check Network", 3000).show();
        } else {

            final ProgressDialog progressBar = new ProgressDialog(BidHistoryActivity.this);
            progressBar.setMessage("Loading...");
            // Not cancelable, so the spinner stays up until one of the two callbacks dismisses it.
            progressBar.setCancelable(false);
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();

            String url = "https://app.example/api/bids";

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        // Dismissed before parsing so the spinner closes even when the body turns
                        // out not to be valid JSON.
                        progressBar.dismiss();
                        JSONObject jsonObject = new JSONObject(response);
                        ArrayList<BidHistoryItem> itemsArrayList = new ArrayList<>();

                        // getJSONArray throws if "items" is missing or is not an array. The catch
                        // then skips the adapter setup and shows the no-data text.
                        JSONArray jsonArray = jsonObject.getJSONArray("items");

                        if (jsonArray.length() > 0) {

                            // Every field is read with getString, so one entry missing any of
                            // these keys throws JSONException and the whole list is dropped in
                            // favour of the no-data text.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                BidHistoryItem item = new BidHistoryItem();
                                item.setRerenceId(jsonObject1.getString("rerenceId"));
                                item.setNumber(jsonObject1.getString("number"));
                                item.setAmount(jsonObject1.getString("amount"));
                                item.setPlayed_on(jsonObject1.getString("played_on"));
                                item.setGameName(jsonObject1.getString("gameName"));
                                item.setGameType(jsonObject1.getString("gameType"));
                                item.setSubtype(jsonObject1.getString("subtype"));
                                itemsArrayList.add(item);

                            }
                        } else {
                            // An empty array still falls through to the adapter setup below,
                            // giving an empty list with the message shown.
                            tv_nodata.setVisibility(View.VISIBLE);
                            tv_nodata.setText("No history found");

                        }

                        recyclerView.setLayoutManager(new LinearLayoutManager(BidHistoryActivity.this));

                        adapter = new BidHistoryAdapter(BidHistoryActivity.this, itemsArrayList);
                        recyclerView.setAdapter(adapter);

                        Log.d("resp", response.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        tv_nodata.setVisibility(View.VISIBLE);
                        tv_nodata.setText("No history found");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, such as a timeout or an HTTP error status, ends here and
                    // shows the same text as an empty result.
                    progressBar.dismiss();

                    tv_nodata.setVisibility(View.VISIBLE);
                    tv_nodata.setText("No history found");
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Volley asks for headers when it performs the request, so the device ID and
                    // token are read at send time.
                    Map<String, String> header = new HashMap<>();
                    header.put("Device",spManager.getDeviceID());
                    header.put("Token", spManager.getToken());

                    return header;
                }
            };
            // Sent through the app's shared Volley queue.
            OnlineGame.getInstance().addToRequestQueue(stringRequest, "bidHistory");

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
