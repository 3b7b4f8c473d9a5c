/*
 * Runs the sign-in screen. On creation it clears the stored logged-in flag and logout time, then,
 * if a network is up, fetches two contact numbers to show and save. Tapping login runs validate
 * and then login, which builds a credentials map that includes the stored push token and passes it
 * to CommonController with the success and error listeners built below. Success saves balance,
 * token, credentials and a timestamp through SpManager and opens the dashboard. Failures toast the
 * server's message and may open a dialog whose retry repeats the same call.
 */
package com.garmenex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garmenex.R;
import com.garmenex.beans.LoginResponse;
import com.garmenex.controller.CommonController;
import com.garmenex.controller.ControllerManager;
import com.garmenex.controller.OnlineGame;
import com.garmenex.controller.PermissionController;
import com.garmenex.helper.Alerts;
import com.garmenex.helper.Toaster;
import com.garmenex.manager.SpManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private Button _loginButton;
    private EditText edt_mobileno, edt_login_password;

    private TextView tv_login_forgotpass, tv_register, tv_mobile1, tv_mobile2, tv_rates;

    private ScrollView scroll_loginmain;

    private AlertDialog alertDialog;

    protected Toaster tost;

    private SpManager spManager;

    /**
     * One dialog instance is reused by every showProgressbar/hideProgressbar pair. If getMobile
     * and login overlap, the first response to arrive dismisses it for both.
     */
    private ProgressDialog progress;

    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tost = new Toaster(this);
        progress = new ProgressDialog(this);

        // SpManager comes from the ControllerManager singleton, the same source
        // MoneyRequestHistoryActivity reads it from.
        spManager = ControllerManager.getInstance().getSpManager();

        // Reaching this screen resets the session first: the logout time is blanked and the
        // logged-in flag is cleared. Only SuccessListener sets both again.
        spManager.setLogoutTime("");
        spManager.setIsLoggedIn(false);

        scroll_loginmain = findViewById(R.id.scroll_loginmain);
        edt_mobileno = findViewById(R.id.edt_login_mobile);

        edt_mobileno.requestFocus();

        edt_login_password = findViewById(R.id.edt_login_password);
        _loginButton = findViewById(R.id.btn_login);
        tv_login_forgotpass = findViewById(R.id.tv_login_forgotpass);
        tv_register = findViewById(R.id.tv_register);
        tv_mobile1 = findViewById(R.id.tv_mobile1);
        tv_mobile2 = findViewById(R.id.tv_mobile2);

        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is sent only when validate passes. validate checks the mobile field
                // alone, so an empty password still reaches the server.
                if (validate()) {
                    login();
                }
            }
        });

        tv_login_forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);

            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(intent);

            }
        });

        // With no active network only a 3-second Snackbar appears and the contact numbers are not
        // requested. Nothing in this method checks again later.
        if (!getNetworkState()) {
            Snackbar.make(scroll_loginmain, "Check Network ", 3000).show();
        } else {
            getMobile();
        }
    }

    /**
     * Requests the permissions coded 6 only when PermissionController reports they are not already
     * granted.
     */
    private void CheckPermission() {
        if (!PermissionController.getInstance().checkMultiplePermission(this, new int[]{6}))
            PermissionController.getInstance().requestMultiplePermissions(this, new int[]{6});
    }

    /**
     * Fetches the contact numbers with a GET, shows them in the two text views and stores them
     * through setContactno and setWhatsappno.
     */
    public void getMobile() {
        //progressbar
        showProgressbar();

        String url = "https://gameapp.example/api/auth/contacts";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The spinner is dismissed before parsing, so a malformed body, which throws
                    // into the catch below, cannot leave it showing.
                    hideProgressbar();

                    JSONObject jsonObject = new JSONObject(response);

                    // Status is compared as the string "true". Any other value leaves the views
                    // unchanged, and so does a missing contacts object, because the JSONException
                    // it throws is caught.
                    if (jsonObject.getString("status").equals("true")) {
                        JSONObject contacts = jsonObject.getJSONObject("contacts");
                        String mobile1 = contacts.getString("mobile1");
                        String mobile2 = contacts.getString("mobile2");

                        tv_mobile1.setText(mobile1);
                        tv_mobile2.setText(mobile2);

                        spManager.setContactno(mobile1);
                        spManager.setWhatsappno(mobile2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The login button is re-enabled here as well, because login may have disabled
                    // it while this request was pending.
                    _loginButton.setEnabled(true);
                    //progressbar
                    hideProgressbar();

                    // The error's message text is parsed as JSON whose "error" key is either an
                    // array of strings or a single string. Array items are joined with no
                    // separator, so ["a","b"] toasts "ab". A message that is not JSON throws, is
                    // caught, and handling continues with the type checks below.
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

                // A separate try keeps the type-based handling running even when the message
                // parsing above failed.
                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getMobile();
                        }
                    };

                    // Network and timeout failures open a dialog whose retry calls getMobile
                    // again. Server and connection failures only toast, and a ParseError shows
                    // nothing more.
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(LoginActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");

                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(LoginActivity.this, retryBTN);
                    }
                    else if (error instanceof ParseError) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The timeout is 50 seconds with zero retries, so a slow server yields one TimeoutError
        // after about 50 s. The backoff multiplier has no effect because no retry happens, and
        // repeating is left to the dialog's retry button.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        OnlineGame.getInstance().addToRequestQueue(stringRequest, "LoginMobile");
    }

    /**
     * Connectivity is checked here again because the retry dialog also calls login, not only the
     * button after validate.
     */
    public void login() {

        if (!getNetworkState()) {
            Snackbar.make(scroll_loginmain, "Check Network ", 3000).show();
        } else {
            //progressbar
            showProgressbar();

            // The device id is stored before the request and stored again on success.
            spManager.setDeviceid(getDeviceID());

            // The button stays disabled until one of the two listeners re-enables it, which blocks
            // a second submission while the request is in flight.
            _loginButton.setEnabled(false);

            String mobile = edt_mobileno.getText().toString();
            String password = edt_login_password.getText().toString();

            Map<String, String> userCredentials = new HashMap<>();
            userCredentials.put("username", mobile);
            userCredentials.put("password", password);
            // The push token is whatever SpManager currently holds. GoogleFcmId.onPostExecute
            // writes it and then calls login itself.
            userCredentials.put("firebase_token", spManager.getFCMid());

            CommonController.getInstance().loginUser(userCredentials, SuccessListener(), ErrorListener());
        }
    }

    /**
     * Length is counted in characters. For example, "98765" (5) sets the field error and returns
     * false, while "9876543210" (10) clears any earlier error and returns true. Any input of 10 or
     * more characters passes, digits or not.
     */
    public boolean validate() {
        boolean valid = true;

        String mobile = edt_mobileno.getText().toString();

        if (mobile.isEmpty() || mobile.length() < 10) {
            edt_mobileno.setError("Enter a Valid Mobile Number");
            valid = false;
        } else {
            edt_mobileno.setError(null);
        }

        return valid;
    }

    /**
     * The user id and password are read from the fields again when the server answers, so the
     * stored values are whatever the fields hold at that moment.
     */
    public Response.Listener<LoginResponse> SuccessListener() {
        return new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                _loginButton.setEnabled(true);

                //progressbar
                hideProgressbar();

                spManager.setIsLoggedIn(true);
                spManager.setWalletbalance(response.getBalance());
                spManager.setToken(response.getToken());
                spManager.setDeviceid(getDeviceID());
                spManager.setUserId(edt_mobileno.getText().toString());
                spManager.setPassword(edt_login_password.getText().toString());

                // Uses the pattern MM/dd/yyyy HH:mm:ss in the default locale and time zone, the
                // same pattern MoneyRequestHistoryActivity.onStop writes.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date date = new Date();
                spManager.setLogoutTime(sdf.format(date));

                Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                startActivity(intent);
                // finish removes the login screen, so pressing back from the dashboard does not
                // return here.
                finish();
            }
        };
    }


    /**
     * Handles errors the same way as getMobile's error listener, except that retry calls login,
     * which re-reads the fields and sends the request again.
     */
    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    _loginButton.setEnabled(true);
                    //progressbar
                    hideProgressbar();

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

                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            login();
                        }
                    };

                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(LoginActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");

                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(LoginActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public void hideProgressbar() {
        progress.dismiss();
    }

    /**
     * Sets up the shared dialog each time as a non-cancelable indeterminate spinner, so the user
     * cannot dismiss it and only hideProgressbar closes it.
     */
    public void showProgressbar() {
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Both branches return the same fixed string. The permission check (code 4) only decides
     * whether a permission request is also launched.
     */
    public String getDeviceID() {
        //check permission
        if (PermissionController.getInstance().checkPermission(this, 4)) {
            return "0000000000";
        } else {
            PermissionController.getInstance().RequestPermission(this, 4);
            return "0000000000";
        }
    }


    /**
     * Returns true when an active network is connected or still connecting, so a network that is
     * still connecting counts as available. With no active network, getActiveNetworkInfo returns
     * null and the result is false.
     */
    public boolean getNetworkState() {
        ConnectivityManager cm
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();

    }

    /**
     * Gets a push token on a background thread and subscribes to the "result" topic, then stores
     * the token and starts login on the main thread.
     */
    public class GoogleFcmId extends AsyncTask<String, Void, String> {

        /**
         * Stays "NA" if getToken throws, and onPostExecute treats that as failure.
         */
        private String token = "NA";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressbar();
        }

        @Override
        protected String doInBackground(String... response) {

            try {
                // The sender id comes from the fcm_release_pno string resource, with the scope
                // "FCM".
                token = FirebaseInstanceId.getInstance().getToken(getResources().getString(R.string.fcm_release_pno), "FCM");
                FirebaseMessaging.getInstance().subscribeToTopic("result");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return token;
        }

        @Override
        protected void onPostExecute(String obj) {
            super.onPostExecute(obj);

            // Checks the field rather than the argument. Both hold the same value, because
            // doInBackground returns the field.
            if (token.equals("NA")) {
                tost.displayToastLONG("Network error please try again later");
                return;
            }

            spManager.setFCMid(obj);

            login();
        }
    }
}
