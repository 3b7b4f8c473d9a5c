/*
 * Fetches Starline results and draws them as a chart of views built at runtime inside
 * ll_starchart1. The success listener groups results by a key made of the reformatted game date
 * plus the day, keeping keys in order of first appearance. It then adds one horizontal row per
 * key: a header cell with the key, one cell per result showing its pana above its result, and a
 * gray divider after the row. An empty result list shows a toast and closes the screen. Errors
 * hide the progress bar and, for network or timeout errors, offer a retry that repeats the
 * request.
 */
package com.garmenex.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.Results;
import com.garmenex.beans.StarlineResult;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StarlineChartActivity extends BaseActivity {

    private RecyclerView recycle_starline;
    private Toaster toaster;
    private AlertDialog alertDialog;
    private SpManager spManager;
    private boolean isLoogedIn;
    private LinearLayout ll_starchart1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_starline_result, mBaseFrameContainer);
        initView();
    }


    /**
     * The views must be found before getResult, since the success listener adds rows to
     * ll_starchart1.
     */
    private void initView() {
        toaster=new Toaster(this);
        spManager= ControllerManager.getInstance().getSpManager();
        isLoogedIn= ControllerManager.getInstance().getSpManager().isLoggedIn();
        ll_starchart1= findViewById(R.id.ll_starchart1);
        recycle_starline= findViewById(R.id.recyclerview);
        getResult();
    }

    /**
     * Offline, only a toast is shown; the chart stays empty and nothing retries on its own.
     */
    private void getResult() {
        if (!getNetworkState()) {
            toaster.displayToastLONG("Check Network Connection");
        } else {
            showProgressbar();
            CommonController.getInstance().getStarlineResult(SuccessListener(), ErrorListener());
        }
    }

    public Response.Listener<StarlineResult> SuccessListener() {

        return new Response.Listener<StarlineResult>() {
            @Override
            public void onResponse(StarlineResult response) {
                hideProgressbar();
                // A null or empty result list goes to the else branch, which closes the screen.
                if (response.getResult()!=null && response.getResult().size()>0) {
                    Iterable<Results> results = response.getResult();

                    // map gathers the results for each key. HashMap iteration order is not
                    // defined, so keyList records keys in the order they first appear, and that
                    // order sets the row order.
                    Map<String, Set<Results>> map = new HashMap<String, Set<Results>>();
                    List<String> keyList = new ArrayList<String>();
                    for(Results p : results) {
                        String formatdate="";
                        // Reformats the game date from the yyyy-MM-dd pattern to the dd-MMM
                        // pattern, a two-digit day and a short month name. If parsing fails,
                        // formatdate stays empty and the key is just a newline plus the day, so
                        // all such results with the same day share one row.
                        DateFormat inDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date inDate = inDateFormat.parse(p.getGameDate());
                            DateFormat outDateFormat = new SimpleDateFormat("dd-MMM");
                            formatdate = outDateFormat.format(inDate);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }

                        // For example, three results where the first and third share date and day
                        // give two keys: the first row gets two cells and the second row gets one.
                        String key = formatdate+"\n"+p.getDay();  // group by date and day

                        if (! map.containsKey(key)) {
                            // LinkedHashSet keeps the response order, so cells within a row
                            // appear in that order.
                            map.put(key, new LinkedHashSet<Results>());
                            if (!keyList.contains(key)){
                            keyList.add(key);
                            }
                        }

                        map.get(key).add(p);
                    }
                    // Rows are appended, so each successful response adds to any rows already in
                    // ll_starchart1.
                    for (int i=0;i<keyList.size();i++){
                        Set<Results> set = map.get(keyList.get(i));
                        final LinearLayout rowLayout = new LinearLayout(StarlineChartActivity.this);
                        TextView tv_dateDay=new TextView(StarlineChartActivity.this);
                        tv_dateDay.setText(keyList.get(i));
                        tv_dateDay.setTextAppearance(getApplicationContext(), R.style.textStyleblue);
                        tv_dateDay.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The margins are left 10, top 8, right 20 and bottom 8, in pixels.
                        rowLayoutParams.setMargins(10, 8, 20, 8);
                        rowLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        rowLayout.setLayoutParams(rowLayoutParams);
                        rowLayout.addView(tv_dateDay);
                        for (Results res : set) {
                            TextView tv_cell=new TextView(StarlineChartActivity.this);
                            // Each cell shows the pana on one line and the result below it,
                            // indented by two spaces.
                            tv_cell.setText(res.getResultPana()+"\n  "+res.getResults());
                            tv_cell.setTextAppearance(getApplicationContext(), R.style.textStyle);
                            tv_cell.setGravity(Gravity.CENTER);
                            rowLayout.addView(tv_cell);
                           }
                            ll_starchart1.addView(rowLayout);
                        // A full-width gray line, 4 pixels high, separates each row from the next.
                        final View border = new View(StarlineChartActivity.this);
                        border.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 4));
                        border.setBackgroundColor(getResources().getColor(R.color.darker_gray));
                        ll_starchart1.addView(border);

                    }

                } else {
                    Toast.makeText(StarlineChartActivity.this, "No Bid History Found", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        };
    }
    /**
     * Handles errors the same way as the other Starline screens. The retry button calls getResult,
     * which shows the progress bar and sends the request again, while server and no-connection
     * errors only show a toast.
     */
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

                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(StarlineChartActivity.this, retryBTN);

                    } else if (error instanceof ServerError) {
                        toaster.displayToastLONG("Server error");

                    } else if (error instanceof NoConnectionError) {
                        toaster.displayToastLONG("Unable to connect server !");

                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(StarlineChartActivity.this, retryBTN);

                    } else if (error instanceof ParseError) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

}
