/*
 * Shows the user's profile and saves name and payment IDs through a network request. onCreateView
 * fills the fields from a Profile passed as the "profile" argument and checks input when Save is
 * tapped. saveUser checks connectivity, disables the button, shows a blocking spinner and sends
 * the fields through CommonController. The Volley success or error listener then hides the
 * spinner, re-enables the button and reports the outcome with toasts or dialogs.
 */
package com.garmenex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.garmenex.R;
import com.garmenex.beans.Profile;
import com.garmenex.beans.UserDetail;
import com.garmenex.controller.CommonController;
import com.garmenex.helper.Alerts;
import com.garmenex.helper.Toaster;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    private ProgressDialog progress;
    private LinearLayout ll_profile;
    private Toaster tost;
    private Profile profile;
    /**
     * Holds the most recent dialog created by the error listener for a network or timeout failure.
     */
    private AlertDialog alertDialog;
    private Button btn_save;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.layout_personaldetails,container,false);

        EditText edt_gpay=view.findViewById(R.id.edt_gpay);
        EditText edt_phonepe=view.findViewById(R.id.edt_phonepe);
        EditText edt_paytm=view.findViewById(R.id.edt_paytm);
        EditText edt_fullname=view.findViewById(R.id.edt_fullname);
        EditText edt_mobile=view.findViewById(R.id.edt_mobile);
        btn_save=view.findViewById(R.id.btn_add_personaldetails);
        ll_profile=view.findViewById(R.id.ll_profile);
        tost=new Toaster(getActivity());
        progress = new ProgressDialog(getActivity());


        // The fields below call profile.getData() right away, so the fragment must be given a
        // non-null "profile" argument or it throws.
        if(getArguments()!=null)
        {
            profile= (Profile) getArguments().getSerializable("profile");
        }

        // UPI ids are kept in the profile's address, city and pincode fields
        edt_gpay.setText(profile.getData().getAddress());
        edt_phonepe.setText(profile.getData().getCity());
        edt_paytm.setText(profile.getData().getPincode());
        edt_fullname.setText(profile.getData().getFull_name());
        edt_mobile.setText(profile.getData().getMobile_number());



        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and only the first failing one is reported. The mobile
                // number must be filled in, but saveUser does not send it.
                if(edt_fullname.getText().toString().isEmpty())
                {
                    edt_fullname.setError("Please Enter Name");
                }
                else if(edt_mobile.getText().toString().isEmpty())
                {
                    edt_mobile.setError("Please Enter Mobile Number");
                }
                else if(edt_gpay.getText().toString().isEmpty() && edt_phonepe.getText().toString().isEmpty() && edt_paytm.getText().toString().isEmpty())
                {
                    Toast.makeText(getActivity(), "Kindly Enter any UPI Number", Toast.LENGTH_LONG).show();

                }
                else
                {
                    saveUser(edt_fullname.getText().toString(),edt_gpay.getText().toString(),edt_phonepe.getText().toString(),edt_paytm.getText().toString(),btn_save);

                }

            }
        });

        return view;
    }


    /**
     * The button is passed in, but it is the same view held in the btn_save field, which the
     * listeners use to re-enable it.
     */
    private void saveUser(String str_fullname,String str_gpay,String str_phonepe,String str_paytm, Button btn_save)
    {

        // When offline, nothing is sent and the button stays enabled, so the user can try again.
        if (!getNetworkState()) {
            Snackbar.make(ll_profile, "Check Network ", 3000).show();
        }
        else {

            // Disabling before the request stops repeated taps from sending duplicate saves; each
            // listener turns it back on.
            btn_save.setEnabled(false);
            showProgressbar();

            // The three UPI values go under the Address, City and Pincode keys, matching the
            // fields they were read from.
            Map<String, String> usercredentials = new HashMap<>();
            usercredentials.put("Name",str_fullname);
            usercredentials.put("Address",str_gpay);
            usercredentials.put("City",str_phonepe);
            usercredentials.put("Pincode",str_paytm);
            CommonController.getInstance().saveUser(usercredentials, SuccessListener(), ErrorListener());
        }
    }


    public boolean getNetworkState()
    {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as available, so a request can still fail and
        // land in the error listener.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    public void showProgressbar() {

        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        // The dialog cannot be cancelled, so the screen stays blocked until a listener calls
        // hideProgressbar.
        progress.setCancelable(false);
        progress.show();
    }

    public void hideProgressbar() {

        progress.dismiss();

    }

    /**
     * A new listener is made for each request. It shows the server's message from the UserDetail
     * response.
     */
    public Response.Listener<UserDetail> SuccessListener() {
        return new Response.Listener<UserDetail>() {
            @Override
            public void onResponse(UserDetail response) {
                hideProgressbar();
                btn_save.setEnabled(true);
                tost.displayToastLONG(response.getMessage());

            }
        };
    }


    /**
     * Handles a failed save in two separate try blocks, so a failure while reading the error
     * message does not stop the error-type handling below.
     */
    private Response.ErrorListener ErrorListener() {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This sits outside the try, so the button is re-enabled even if dismissing the
                // dialog or parsing the message throws.
                btn_save.setEnabled(true);

                try {

                    hideProgressbar();
                    if (error.getLocalizedMessage() != null) {
                        // Expects the error text to be a JSON object with a "message" key. Any
                        // other text throws a JSONException, which is caught below, and no toast
                        // is shown.
                        Object error_message = new JSONObject(error.getLocalizedMessage()).get("message");
                        tost.displayToastLONG(error_message.toString());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {


                        }
                    };

                    // Network and timeout errors open dialogs from Alerts, server and connection
                    // errors show fixed toasts, and a ParseError gets nothing beyond any message
                    // toast above.
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(getActivity(), retryBTN);

                    }
                    else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");

                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");

                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(getActivity(), retryBTN);
                    } else if (error instanceof ParseError) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

}
