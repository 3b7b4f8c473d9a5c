/*
 * Shows the user's point requests in a list. On creation it inflates its layout into the base
 * container and, if a network is up, asks CommonController for the request list with the listeners
 * below. A non-empty result fills the RecyclerView through a PointRequestAdapter. An empty result
 * or an error shows the no-data text instead, and an error also toasts the server's message or
 * opens a dialog. Stopping the activity records the current time as the logout time, and
 * restarting it refreshes the menu balance.
 */
package com.garmenex.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.adapter.PointRequestAdapter;
import com.garmenex.beans.PointRequest;
import com.garmenex.controller.CommonController;
import com.garmenex.controller.ControllerManager;
import com.garmenex.helper.Alerts;
import com.garmenex.manager.SpManager;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyRequestHistoryActivity extends BaseActivity {
    RecyclerView recyclerview;
    RelativeLayout constraints_history;
    SpManager spManager;
    AlertDialog alertDialog;
    TextView tv_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout goes into mBaseFrameContainer instead of setContentView, so the base
        // activity's frame stays around it. The bid-history layout is reused here.
        getLayoutInflater().inflate(R.layout.activity_bidhistory, mBaseFrameContainer);

        spManager = ControllerManager.getInstance().getSpManager();

        recyclerview = findViewById(R.id.recyclerview);
        tv_nodata = findViewById(R.id.tv_nodata);
        constraints_history = findViewById(R.id.rl_bidhistory);
        requestHistory();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //menu balance
        UpdateMenuBalance();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Each time the screen leaves view, the logout time is overwritten with the current time,
        // in the same pattern LoginActivity writes on success.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();
        spManager.setLogoutTime(sdf.format(date));
    }

    public void requestHistory() {

        // Without a network only a Snackbar appears. The list is not requested and the no-data
        // text is left untouched.
        if (!getNetworkState()) {
            Snackbar.make(constraints_history, "Check Network ", 3000).show();
        } else {
            showProgressbar();

            CommonController.getInstance().requestList(SuccessListener(), ErrorListener());
        }
    }

    public Response.Listener<PointRequest> SuccessListener() {
        return new Response.Listener<PointRequest>() {
            @Override
            public void onResponse(PointRequest response) {
                hideProgressbar();
                ArrayList<PointRequest.Items> listItem = response.getItems();

                // The layout manager and adapter are set only when items exist. With zero items
                // the list stays empty and the no-data text is shown.
                if (listItem.size() > 0) {
                    recyclerview.setLayoutManager(new LinearLayoutManager(MoneyRequestHistoryActivity.this));
                    PointRequestAdapter adapter = new PointRequestAdapter(MoneyRequestHistoryActivity.this, listItem);
                    recyclerview.setAdapter(adapter);
                } else {
                    tv_nodata.setVisibility(View.VISIBLE);
                    tv_nodata.setText("No data found");
                }
            }
        };
    }

    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The no-data text is shown first on every error, before any parsing, so it
                    // appears even when the message is not JSON.
                    tv_nodata.setVisibility(View.VISIBLE);
                    tv_nodata.setText("No Data Available");

                    hideProgressbar();

                    if (error.getLocalizedMessage() != null) {
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());

                        // A top-level "message" string takes precedence. Otherwise "error" is
                        // used: an array of strings is joined with no separator (["a","b"] gives
                        // "ab"), and a single string is shown as is.
                        if (jsonObject.has("message")) {
                            tost.displayToastLONG(jsonObject.getString("message"));
                        } else {
                            Object error_message = jsonObject.get("error");

                            if (error_message instanceof JSONArray) {
                                JSONArray jsonArray = jsonObject.getJSONArray("error");
                                String[] strings = new String[jsonArray.length()];
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < strings.length; i++) {
                                    strings[i] = (String) jsonArray.get(i);
                                    sb.append(strings[i]);
                                }
                                tost.displayToastLONG(sb.toString());
                            } else if (error_message instanceof String) {
                                tost.displayToastLONG(error_message.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    };

                    // In Volley, NoConnectionError extends NetworkError, so it is excluded here to
                    // let it reach the "Unable to connect server !" toast below.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        alertDialog = Alerts.internetConnectionErrorAlert(MoneyRequestHistoryActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");

                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(MoneyRequestHistoryActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }
}
