/*
 * Loads the dashboard from CommonController.getDashboard: a game list, two contact numbers and the
 * user's name and email. The games are shown in a RecyclerView. The first load and every retry
 * after an error show a spinner the user cannot dismiss, while pull-to-refresh reloads without it.
 * The success listener stores name and email in SpManager and renders the list, or opens
 * LoginActivity when the response has no games. The error listener maps Volley error types to
 * toasts, or to alert dialogs whose button reruns the load.
 */
package com.garmenex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmenex.R;
import com.garmenex.activity.LoginActivity;
import com.garmenex.adapter.Dash_List_Adapter;
import com.garmenex.beans.Dashboard;
import com.garmenex.beans.Game;
import com.garmenex.controller.CommonController;
import com.garmenex.controller.ControllerManager;
import com.garmenex.helper.Alerts;
import com.garmenex.helper.Toaster;
import com.garmenex.manager.SpManager;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.List;

public class Default_Fragment extends Fragment {

    private RecyclerView recyclerView;
    private List<Game> list_dash_data;
    private Dash_List_Adapter adapter;
    private Context mContext;
    SpManager spManager;
    Toaster toaster;
    private AlertDialog alertDialog;
    private ProgressDialog progress;
    private TextView tv_mobile1, tv_mobile2;
    private SwipeRefreshLayout swipeToRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = null;
        // If any setup step throws, the exception is only printed and the view is returned as far
        // as it was built, or null if inflation itself failed.
        try {

            view = inflater.inflate(R.layout.default_fragment_layout, container, false);
            recyclerView = view.findViewById(R.id.dash_grid_view1);
            swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
            tv_mobile1 = view.findViewById(R.id.tv_mobile1);
            tv_mobile2 = view.findViewById(R.id.tv_mobile2);
            progress = new ProgressDialog(getActivity());
            mContext = getActivity();
            toaster = new Toaster(getActivity());
            // "a" marks the initial load, which shows the spinner; any other value loads without
            // it.
            getGames("a");
            swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    getGames("b");
                    // The refresh indicator is cleared right away, not when the answer arrives;
                    // the request carries on and its listener redraws the list later.
                    swipeToRefresh.setRefreshing(false);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void getGames(String type) {

        if (!getNetworkState()) {   //Check Network Connectivity

            toaster.displayToastLONG("Check Network Connection");

        } else {

            // only the initial load shows the progress dialog
            if (type.equals("a"))
                showProgressbar();
            // Fresh listener instances are created on every call, so each request has its own
            // pair.
            CommonController.getInstance().getDashboard(SuccessListener(), ErrorListener());

        }
    }

    public void hideProgressbar() {
        progress.dismiss();
    }

    public void showProgressbar() {
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();

    }


    /**
     * Besides toasting when offline, this assigns spManager, which the success listener uses for
     * name and email; it has no other caller here.
     */
    public void updateBalance() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        toaster = new Toaster(mContext);
        spManager = ControllerManager.getInstance().getSpManager();
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

        if (!isConnected) {
            toaster.displayToastLONG("Check Netwok Connection ");
        }
    }

    public boolean getNetworkState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    public Response.Listener<Dashboard> SuccessListener() {
        return new Response.Listener<Dashboard>() {
            @Override
            public void onResponse(Dashboard response) {
                // The user has left the dashboard before the answer came: nothing is left to update.
                if (getActivity() == null) return;
                // Must run before the SpManager writes below, since this is where spManager gets
                // its value.
                updateBalance();
                hideProgressbar();

                // A response without games is handled by sending the user to LoginActivity and
                // closing the host activity.
                if (response.getGames() != null) {

                    list_dash_data = response.getGames();
                    // When games are present, contacts and user are read without a null check, so
                    // the response must carry both.
                    tv_mobile1.setText(response.getContacts().getMobile1());
                    tv_mobile2.setText(response.getContacts().getMobile2());
                    spManager.setFullname(response.getUser().getFullName());
                    spManager.setemail(response.getUser().getEmail());

                    // reverseLayout is true and setStackFromEnd is also set, so the list is laid
                    // out from the bottom of the view.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, true);
                    layoutManager.setStackFromEnd(true);
                    recyclerView.setLayoutManager(layoutManager);
                    // Each load builds a new adapter over the new list and replaces the previous
                    // one.
                    adapter = new Dash_List_Adapter(getActivity(), list_dash_data);
                    recyclerView.setAdapter(adapter);
                    // A pool size of 0 for view type 0 means views of that type are never kept for
                    // reuse.
                    recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);


                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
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
                    // The retry passes "a", so the spinner shows again for the repeated request.
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            //Retry the same Network call
                            getGames("a");
                        }
                    };
                    // In Volley, NoConnectionError extends NetworkError; excluding it here lets it
                    // reach its own branch below.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        alertDialog = Alerts.internetConnectionErrorAlert(getActivity(), retryBTN);
                    } else if (error instanceof ServerError) {
                        toaster.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        toaster.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(getActivity(), retryBTN);
                    } else {
                        toaster.displayToastLONG("Something went wrong please try again");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


}
