/*
 * Shows the user's Starline bid history in a vertical list loaded by one request. getResult shows
 * the progress bar and calls CommonController. The success listener either fills the list with a
 * StarlineHistoryAdapter or shows the no-data text. The error listener shows the no-data text and,
 * for network or timeout errors, an alert whose retry repeats getResult. Unlike the Starline chart
 * screen, an empty history keeps the screen open.
 */
package com.garmenex.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.adapter.StarlineHistoryAdapter;
import com.garmenex.beans.StarlineHistory;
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

public class StarlineHistoryActivity extends BaseActivity {
    private TextView tv_nodata;
    private RecyclerView recycle_starline;
    private Toaster toaster;
    private AlertDialog alertDialog;
    private SpManager spManager;
    private boolean isLoogedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_bidhistory, mBaseFrameContainer);
        initView();
    }


    /**
     * tv_nodata and the list must be found before getResult, since both listeners write to them.
     */
    private void initView() {
        toaster=new Toaster(this);
        spManager= ControllerManager.getInstance().getSpManager();
        isLoogedIn= ControllerManager.getInstance().getSpManager().isLoggedIn();
        tv_nodata= findViewById(R.id.tv_nodata);
        recycle_starline= findViewById(R.id.recyclerview);
        getResult();
    }

    /**
     * Offline, only a toast appears, and tv_nodata keeps the visibility set by the layout.
     */
    private void getResult() {
        if (!getNetworkState()) {
            toaster.displayToastLONG("Check Network Connection");
        } else {
            showProgressbar();
            CommonController.getInstance().getStarlineHistory(SuccessListener(), ErrorListener());
        }
    }

    public Response.Listener<StarlineHistory> SuccessListener() {

        return new Response.Listener<StarlineHistory>() {
            @Override
            public void onResponse(StarlineHistory response) {
                hideProgressbar();
                // With items, the no-data text is hidden, which also clears the text left by an
                // earlier failed attempt once a retry succeeds.
                if (response.getItems()!=null && response.getItems().size()>0) {
                    tv_nodata.setVisibility(View.GONE);
                    recycle_starline.setLayoutManager(new LinearLayoutManager(StarlineHistoryActivity.this));
                    StarlineHistoryAdapter historyAdapter = new StarlineHistoryAdapter(StarlineHistoryActivity.this, response.getItems());
                    recycle_starline.setAdapter(historyAdapter);
                    // A pool size of 0 for view type 0 means rows of that type are not kept for
                    // reuse once scrolled away.
                    recycle_starline.getRecycledViewPool().setMaxRecycledViews(0, 0);
                } else {
                    // A null or empty list shows the message both inline and as a toast, and the
                    // screen stays open.
                    tv_nodata.setVisibility(View.VISIBLE);
                    tv_nodata.setText("No Bid History Found");
                    Toast.makeText(StarlineHistoryActivity.this, "No Bid History Found", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
    public Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    hideProgressbar();
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getResult();
                        }
                    };
                    // The no-data text is shown for each error type before the type-specific alert
                    // or toast, so the list area has a message even when no alert appears.
                    tv_nodata.setVisibility(View.VISIBLE);
                    tv_nodata.setText("No Bid History Found");
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(StarlineHistoryActivity.this, retryBTN);

                    } else if (error instanceof ServerError) {
                        toaster.displayToastLONG("Server error");

                    } else if (error instanceof NoConnectionError) {
                        toaster.displayToastLONG("Unable to connect server !");

                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(StarlineHistoryActivity.this, retryBTN);

                    } else if (error instanceof ParseError) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

}
