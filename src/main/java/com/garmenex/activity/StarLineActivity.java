/*
 * Shows the Starline screen, with a two-column grid of rates and a vertical list of games, fetched
 * by two requests in series. getRates shows the progress bar and asks CommonController for rates.
 * The rate success listener then starts getGames before filling the rates grid, so games are
 * requested only after rates arrive. The games listeners hide the progress bar, and an empty game
 * list closes the screen. Each error listener shows an alert for network or timeout errors, whose
 * retry repeats its own request, and keeps it in alertDialog; the history row opens
 * StarlineHistoryActivity.
 */
package com.garmenex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.adapter.StarDashAdapter;
import com.garmenex.adapter.StarlineRatesAdapter;
import com.garmenex.beans.StarDashboard;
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

public class StarLineActivity extends BaseActivity {

    private RecyclerView recycle_starline,rv_starate;
    private Toaster toaster;
    /**
     * Holds the most recent network or timeout alert from either error listener; each new alert
     * replaces the reference.
     */
    private AlertDialog alertDialog;
    private SpManager spManager;
    private boolean isLoogedIn;
    private LinearLayout ll_starline_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added to the base container before initView, since initView looks up
        // its views by id and the history-row listener would fail on a missing view.
        getLayoutInflater().inflate(R.layout.activity_starline, mBaseFrameContainer);
        initView();
    }

    private void initView() {
        toaster=new Toaster(this);
        spManager= ControllerManager.getInstance().getSpManager();
        isLoogedIn= ControllerManager.getInstance().getSpManager().isLoggedIn();
        recycle_starline= findViewById(R.id.recycle_starline);
        rv_starate= findViewById(R.id.rv_starate);
        ll_starline_history= findViewById(R.id.ll_starline_history);
        ll_starline_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StarLineActivity.this, StarlineHistoryActivity.class);
                startActivity(intent);

            }
        });
        getRates();
    }

    /**
     * Starts the chain of rates, then games from the rate success listener. Offline, only a toast
     * is shown and nothing is requested.
     */
    private void getRates() {
        if (!getNetworkState()) {
            toaster.displayToastLONG("Check Network Connection");
        } else {
            // This progress bar stays up through the games request. It is hidden by the games
            // listeners, by the rates error listener, or by getGames when offline.
            showProgressbar();
            CommonController.getInstance().getStarlineRates(RateSuccessListener(), RateErrorListener());
        }
    }
    private void getGames() {
        if (!getNetworkState()) {
            // Also hides the progress bar still showing from getRates.
            hideProgressbar();
            toaster.displayToastLONG("Check Network Connection");
        } else {
            CommonController.getInstance().getStarlineDashboard(SuccessListener(), ErrorListener());
        }
    }

    /**
     * Builds the games listener. A null or empty game list shows a toast and finishes the
     * activity, so the screen does not stay open without games. Otherwise the list gets a vertical
     * layout and a new StarDashAdapter on each response.
     */
    public Response.Listener<StarDashboard> SuccessListener() {

        return new Response.Listener<StarDashboard>() {
            @Override
            public void onResponse(StarDashboard response) {
                hideProgressbar();
                if (response.getGames()!=null && response.getGames().size()>0) {
                    recycle_starline.setLayoutManager(new LinearLayoutManager(StarLineActivity.this));
                    StarDashAdapter starDashAdapter = new StarDashAdapter(StarLineActivity.this, response.getGames());
                    recycle_starline.setAdapter(starDashAdapter);
                    // A pool size of 0 for view type 0 means rows of that type are not kept for
                    // reuse once scrolled off, so new view holders are created as rows come into
                    // view.
                    recycle_starline.getRecycledViewPool().setMaxRecycledViews(0, 0);
                } else {
                    Toast.makeText(StarLineActivity.this, "No Games Found", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        };
    }
    /**
     * Handles errors from the games request. Network and timeout errors show an alert whose retry
     * calls getGames only, not getRates. Server and no-connection errors show a toast with no
     * retry, and other error types only hide the progress bar.
     */
    public Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // An Exception thrown while building the alert or toast is printed and does not
                // propagate out of the callback.
                try {
                    hideProgressbar();
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getGames();
                        }
                    };

                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(StarLineActivity.this, retryBTN);

                    } else if (error instanceof ServerError) {
                        toaster.displayToastLONG("Server error");

                    } else if (error instanceof NoConnectionError) {
                        toaster.displayToastLONG("Unable to connect server !");

                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(StarLineActivity.this, retryBTN);

                    } else if (error instanceof ParseError) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }
    /**
     * Builds the rates listener. getGames runs first, even when the rate list is null or empty, so
     * the games request and its progress-bar handling go ahead on every success. An empty rate
     * list only adds a toast and, unlike an empty game list, does not close the screen.
     */
    public Response.Listener<StarlineRate> RateSuccessListener() {

        return new Response.Listener<StarlineRate>() {
            @Override
            public void onResponse(StarlineRate response) {
                getGames();
                if (response.getRates()!=null && response.getRates().size()>0) {
                    // Two columns, so for example five rates fill three rows, the last with one
                    // cell.
                    rv_starate.setLayoutManager(new GridLayoutManager(StarLineActivity.this,2));
                    StarlineRatesAdapter ratesAdapter = new StarlineRatesAdapter(StarLineActivity.this, response.getRates());
                    rv_starate.setAdapter(ratesAdapter);
                    rv_starate.getRecycledViewPool().setMaxRecycledViews(0, 0);
                } else {
                    Toast.makeText(StarLineActivity.this, "No Rates Found", Toast.LENGTH_LONG).show();
                }
            }
        };
    }
    /**
     * Handles errors from the rates request. getGames is not reached on this path, so this
     * listener hides the progress bar itself. The retry button calls getRates, which shows the
     * progress bar again and reruns the whole rates-then-games chain.
     */
    public Response.ErrorListener RateErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    hideProgressbar();
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getRates();
                        }
                    };

                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(StarLineActivity.this, retryBTN);

                    } else if (error instanceof ServerError) {
                        toaster.displayToastLONG("Server error");

                    } else if (error instanceof NoConnectionError) {
                        toaster.displayToastLONG("Unable to connect server !");

                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(StarLineActivity.this, retryBTN);

                    } else if (error instanceof ParseError) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }
}
