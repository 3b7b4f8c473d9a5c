/*
 * Runs a sign-up screen that checks four text fields and a terms checkbox, then sends the entered
 * values to CommonController.registerUser and reacts to the outcome. The button listener calls
 * validate first and calls signup only if it passes. signup checks connectivity, shows a blocking
 * spinner and disables the button before sending. One of two Volley listeners then ends the
 * request: the success path restores the button, hides the spinner and opens the login screen,
 * while the error path restores them, shows server-provided text and may offer a retry dialog that
 * calls signup again without revalidating.
 */
package com.garmenex.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garmenex.R;
import com.garmenex.beans.RegistrationResponse;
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

public class RegistrationActivity extends AppCompatActivity {
    private static final String TAG = "SignupActivity";
    Button _signupButton;
    /**
     * These views are looked up once in onCreate, so validate, signup and both listeners read the
     * same fields.
     */
    EditText edt_reg_fullname, edt_reg_mobile, edt_reg_password, edt_reg_confirmpass;
    /**
     * A single dialog is reused for every request; showProgressbar sets it up each time and only
     * the listeners dismiss it.
     */
    private ProgressDialog progress;
    protected Toaster tost;
    /**
     * Holds the most recent dialog returned by Alerts for network or timeout errors and is
     * overwritten on each such error.
     */
    private AlertDialog alertDialog;
    private CheckBox checkBox;
    private ScrollView scroll_regmain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tost = new Toaster(this);
        progress = new ProgressDialog(this);

        setContentView(R.layout.activity_registration);
        scroll_regmain = findViewById(R.id.scroll_regmain);
        edt_reg_fullname = findViewById(R.id.edt_reg_fullname);
        edt_reg_mobile = findViewById(R.id.edt_reg_mobile);
        edt_reg_password = findViewById(R.id.edt_reg_password);
        _signupButton = findViewById(R.id.btn_signup);
        edt_reg_confirmpass = findViewById(R.id.edt_reg_confirmpass);
        checkBox = findViewById(R.id.check_register);

        _signupButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick (View v){
                if (validate()) {
                    // String.equals(null) returns false, so this test passes for any non-null ID
                    // and signup runs whenever validation succeeds.
                    if (!getDeviceID().equals(null)) {
                        signup();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wallet_menu, menu);
        // Every inflated item is hidden, so none of its entries show, while returning true still
        // lets the menu be created.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }
        return true;
    }

    public String getDeviceID() {
        return "0000000000";
    }

    public void signup() {

        // With no active or connecting network, the request is never sent and only a three-second
        // Snackbar appears, leaving the button enabled.
        if (!getNetworkState()) {
            Snackbar.make(scroll_regmain, "Check Network ", 3000).show();
        } else {
            String name = edt_reg_fullname.getText().toString();
            String mobile = edt_reg_mobile.getText().toString();
            String password = edt_reg_password.getText().toString();
            String c_password = edt_reg_confirmpass.getText().toString();
            showProgressbar();
            // Disabling the button blocks a second submit while the request is in flight; both
            // listeners enable it again.
            _signupButton.setEnabled(false);
            // The four values go under these keys exactly as typed, with no trimming, and the
            // confirm password is sent too.
            Map<String, String> userCredentials = new HashMap<>();
            userCredentials.put("full_name", name);
            userCredentials.put("mobile", mobile);
            userCredentials.put("password", password);
            userCredentials.put("c_password", c_password);

            CommonController.getInstance().registerUser(userCredentials, SuccessListener(), ErrorListener());
        }
    }

    public boolean validate() {
        boolean valid = true;
        String name = edt_reg_fullname.getText().toString();
        String mobile = edt_reg_mobile.getText().toString();
        String password = edt_reg_password.getText().toString();
        String confirmpass = edt_reg_confirmpass.getText().toString();
        // Checks run in a fixed nested order, so only the first failing field gets an error and
        // focus; for example, the name "Al" fails at length 2 and the mobile number is never
        // examined.
        if (name.isEmpty() || name.length() < 3) {
            edt_reg_fullname.setError("at least 3 characters");
            edt_reg_fullname.requestFocus();
            valid = false;
        } else {

            if (mobile.isEmpty() || mobile.length() < 10) {
                edt_reg_mobile.setError("enter a valid mobile number");
                edt_reg_mobile.requestFocus();
                valid = false;
            } else {
                // A four-character password passes, because only lengths below 4 are rejected.
                if (password.isEmpty() || password.length() < 4) {
                    edt_reg_password.setError("password length must be greater than 4");
                    edt_reg_password.requestFocus();
                    valid = false;
                } else {
                    // The terms checkbox is checked only once all four fields pass, and its
                    // failure shows a toast rather than a field error.
                    if (!(confirmpass.isEmpty()) && (confirmpass.equals(password))) {

                        if (!checkBox.isChecked()) {
                            tost.displayWhiteToastLONG("accept terms and conditions");
                            valid = false;
                        }
                    } else {
                        edt_reg_confirmpass.setError("confirm password not match with password");
                        edt_reg_confirmpass.requestFocus();
                        valid = false;
                    }
                }
            }
        }
        return valid;
    }

    public Response.Listener<RegistrationResponse> SuccessListener() {
        return new Response.Listener<RegistrationResponse>() {
            @Override
            public void onResponse(RegistrationResponse response) {
                _signupButton.setEnabled(true);
                hideProgressbar();
                tost.displayToastLONG(response.getMessage());
                // The login screen is started and this one finished, so pressing Back from login
                // does not return to the filled form.
                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();


            }
        };

    }

    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    _signupButton.setEnabled(true);
                    hideProgressbar();
                    // The error's localized message is parsed as JSON text; a null message skips
                    // straight to the type checks below, and non-JSON text lands in the catch with
                    // a generic toast.
                    if (error.getLocalizedMessage() != null) {
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        // A status key means the body's message string is shown; otherwise the
                        // value under the error key decides the text.
                        if (jsonObject.has("status")) {

                            tost.displayWhiteToastLONG(jsonObject.getString("message"));
                        } else {
                            Object error_message = jsonObject.get("error");
                            if (error_message instanceof JSONArray) {

                                JSONArray jsonArray = jsonObject.getJSONArray("error");

                                // Array entries are cast to String and joined with no separator,
                                // so ["Mobile taken","Weak"] becomes "Mobile takenWeak"; a
                                // non-string entry throws and ends in the generic toast.
                                String[] strings = new String[jsonArray.length()];
                                StringBuilder sb = new StringBuilder();
                                for (int ctr = 0; ctr < strings.length; ctr++) {
                                    strings[ctr] = (String) jsonArray.get(ctr);
                                    sb.append(strings[ctr]);
                                }

                                tost.displayWhiteToastLONG(sb.toString());
                            } else if (error_message instanceof String) {

                                tost.displayWhiteToastLONG(error_message.toString());
                            }

                        }

                    }

                } catch (Exception exp) {
                    exp.printStackTrace();
                    tost.displayWhiteToastLONG("Something went wrong please try again");
                }

                // This block runs after the parsing block even when that block failed, so a toast
                // from the body can be followed by a second message or dialog for the Volley error
                // type.
                try {

                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry goes through signup, which re-reads the fields and rechecks
                            // the network but does not call validate again.
                            signup();
                        }
                    };

                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(RegistrationActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayWhiteToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayWhiteToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(RegistrationActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {

                    }

                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        };
    }

    public void hideProgressbar() {

        // Both listeners call this to end the spinner that showProgressbar started.
        progress.dismiss();
    }

    public void showProgressbar() {

        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        // The spinner cannot be dismissed by the user, so it stays until a listener calls
        // hideProgressbar.
        progress.setCancelable(false);
        progress.show();
    }

    public boolean getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so a request may be sent before
        // the link is fully up.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
