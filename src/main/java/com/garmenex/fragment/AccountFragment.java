/*
 * Edits and submits the bank account details of a profile passed in through the fragment
 * arguments. onCreateView fills four fields from that Profile. The save button checks the fields
 * in order and stops at the first empty one. Only when all four are filled does saveBank run: it
 * checks connectivity, disables the button, shows a spinner the user cannot dismiss and posts
 * account number, bank name and IFSC code through CommonController. Either listener then hides the
 * spinner and re-enables the button, so no second request can be started while one is pending.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountFragment extends Fragment {


    private EditText acno, bankname, ifsc, name;
    private Button save;
    private Profile profile;
    private AlertDialog alertDialog;
    private LinearLayout ecroll_profile;
    private Toaster tost;
    private ProgressDialog progress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_bankdetails, container, false);

        ecroll_profile = view.findViewById(R.id.ecroll_profile);
        tost = new Toaster(getActivity());
        progress = new ProgressDialog(getActivity());
        if (getArguments() != null) {
            // The "profile" key is read as a Serializable; the four setText calls below
            // dereference it, so the caller must supply it.
            profile = (Profile) getArguments().getSerializable("profile");
        }
        progress = new ProgressDialog(getActivity());
        acno = view.findViewById(R.id.edt_acno);
        bankname = view.findViewById(R.id.edt_bankname);
        ifsc = view.findViewById(R.id.edt_ifsc);
        name = view.findViewById(R.id.edt_name);
        save = view.findViewById(R.id.btn_addbank);

        acno.setText(profile.getData().getAccount_number());
        bankname.setText(profile.getData().getBank());
        ifsc.setText(profile.getData().getIFSC());
        name.setText(profile.getData().getFull_name());

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and only the first empty field gets an error and
                // focus: with bank name and IFSC both blank, only bank name is marked.
                if (acno.getText().toString().isEmpty()) {
                    acno.setError("Enter Account Number");
                    acno.requestFocus();
                } else if (bankname.getText().toString().isEmpty()) {
                    bankname.setError("Enter Bank Name");
                    bankname.requestFocus();
                } else if (ifsc.getText().toString().isEmpty()) {
                    ifsc.setError("Enter IFSC Code");
                    ifsc.requestFocus();
                } else if (name.getText().toString().isEmpty()) {
                    name.setError("Enter Account Holder Name");
                    name.requestFocus();

                } else {
                    // The button is passed along so saveBank can disable it for the length of the
                    // request.
                    saveBank(acno.getText().toString(), bankname.getText().toString(), ifsc.getText().toString(), save);

                }

            }
        });
        return view;


    }

    /**
     * Returns false when there is no active network at all, and true while it is connected or
     * still connecting.
     */
    public boolean getNetworkState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void showProgressbar() {
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        // The dialog cannot be cancelled by the user, so only hideProgressbar closes it once a
        // listener runs.
        progress.setCancelable(false);
        progress.show();

    }

    public void hideProgressbar() {
        progress.dismiss();
    }

    private void saveBank(String account, String bank, String ifsc, Button save) {

        if (!getNetworkState()) {   //Check Connectivity

            // The duration is 3000 ms; nothing is sent and the button stays enabled, so the user
            // can tap again.
            Snackbar.make(ecroll_profile, "Check Network ", 3000).show();
        } else {
            // Disabled before the request goes out so repeated taps cannot post it twice; both
            // listeners turn it back on.
            save.setEnabled(false);
            showProgressbar();
            // The map keys are the field names the request carries.
            Map<String, String> userCredentials = new HashMap<>();
            userCredentials.put("account_number", account);
            userCredentials.put("bank_name", bank);
            userCredentials.put("ifsc_code", ifsc);

            CommonController.getInstance().saveBank(userCredentials, SuccessListener(), ErrorListener());
        }
    }

    public Response.Listener<UserDetail> SuccessListener() {
        return new Response.Listener<UserDetail>() {
            @Override
            public void onResponse(UserDetail response) {
                hideProgressbar();
                save.setEnabled(true);
                tost.displayToastLONG(response.getMessage());
            }

        };
    }

    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Re-enabled before any parsing, so the button comes back even if the code below
                // throws.
                save.setEnabled(true);
                try {
                    hideProgressbar();
                    // The error's message text is parsed as JSON with an "error" key. An array
                    // such as ["Invalid IFSC","Bank required"] is joined with no separator into
                    // "Invalid IFSCBank required"; a plain string is shown as is; any other type
                    // shows nothing.
                    if (error.getLocalizedMessage() != null) {
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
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

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A separate try so the error-type message appears even when parsing failed; the
                // user may see both a parsed toast and one from this chain.
                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    };
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(getActivity(), retryBTN);
                    } else if (error instanceof ServerError) {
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
