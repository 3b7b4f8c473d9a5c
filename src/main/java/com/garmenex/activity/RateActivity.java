/*
 * Loads the rate list from the server when the screen opens and shows it in a RecyclerView.
 * getRates checks the network and starts the request, and RateSuccessListener fills the list or
 * shows a toast when there are no rates. RateErrorListener hides the progress bar and reports the
 * failure; network and timeout errors open a dialog whose retry button calls getRates again.
 */
package com.garmenex.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.adapter.RateAdapter;
import com.garmenex.beans.StarlineRate;
import com.garmenex.controller.CommonController;
import com.garmenex.controller.ControllerManager;
import com.garmenex.helper.Alerts;
import com.garmenex.helper.Toaster;
import com.garmenex.manager.SpManager;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class RateActivity extends BaseActivity {

    RecyclerView recyclerView;
    private Toaster toaster;
    private SpManager spManager;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_rate, mBaseFrameContainer);
        toaster = new Toaster(this);
        spManager = ControllerManager.getInstance().getSpManager();
        recyclerView = findViewById(R.id.recycler_rate);
        getRates();
    }

    /**
     * Without a network it only shows a toast and starts no request, so the progress bar is not
     * shown and the list stays empty.
     */
    private void getRates() {

        if (!getNetworkState()) {
            toaster.displayToastLONG("Check Network Connection");
        } else {
            showProgressbar();
            CommonController.getInstance().getRates(RateSuccessListener(), RateErrorListener());
        }


    }

    public Response.Listener<StarlineRate> RateSuccessListener() {
        return new Response.Listener<StarlineRate>() {
            @Override
            public void onResponse(StarlineRate response) {
                hideProgressbar();

                // A null or empty rates list does not build an adapter and shows "No Rates Found"
                // instead.
                if (response.getRates() != null && response.getRates().size() > 0) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(RateActivity.this));
                    RateAdapter rateAdapter = new RateAdapter(RateActivity.this, response.getRates());
                    recyclerView.setAdapter(rateAdapter);
                    // keep no recycled views for item type 0
                    recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
                } else {
                    Toast.makeText(RateActivity.this, "No Rates Found", Toast.LENGTH_LONG).show();
                }


            }
        };
    }

    public Response.ErrorListener RateErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    hideProgressbar();

                    // Retry repeats the full request, including the network check and progress
                    // bar, so each attempt gets new listeners.
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getRates();
                        }
                    };
                    // Network and timeout errors open a retry dialog, server and connection errors
                    // show a toast, and parse errors show nothing beyond the hidden progress bar.
                    if (volleyError instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(RateActivity.this, retryBTN);
                    } else if (volleyError instanceof ServerError) {
                        toaster.displayToastLONG("Server error");
                    } else if (volleyError instanceof NoConnectionError) {
                        toaster.displayToastLONG("Unable to connect server !");
                    } else if (volleyError instanceof TimeoutError) {

                        alertDialog = Alerts.timeoutErrorAlert(RateActivity.this, retryBTN);
                    } else if (volleyError instanceof ParseError) {


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
