/*
 * Submits a mobile number through CommonController's forgotPassword call and reports the outcome.
 * The button checks the input length, forgotPassword checks connectivity and sends the request,
 * and one of two Volley listeners ends the flow. While the request is in flight the button is
 * disabled and a spinner that cannot be cancelled is shown; both listeners undo this. On success
 * the server's message is toasted and the activity closes. On failure the field is cleared, any
 * message in the error body is toasted, and the Volley error type may add a toast or a dialog.
 */
package com.garmenex.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garmenex.R;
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

public class ForgotPasswordActivity extends AppCompatActivity {

    protected Toaster tost;
    EditText edt_forgotpass_mobileno;
    AlertDialog alertDialog;
    ScrollView scroll_forgotpass_main;
    Button btn_forgotpass_validate;
    /**
     * Created once in onCreate and reused for every request by showProgressbar and
     * hideProgressbar.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);

        tost = new Toaster(this);
        progress = new ProgressDialog(ForgotPasswordActivity.this);

        scroll_forgotpass_main = findViewById(R.id.scroll_forgotpass_main);
        edt_forgotpass_mobileno = findViewById(R.id.edt_forgotpass_mobileno);
        btn_forgotpass_validate = findViewById(R.id.btn_forgotpass_validate);
        btn_forgotpass_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: "12345" is rejected, while any text of ten or more
                // characters, digits or not, is sent.
                if (edt_forgotpass_mobileno.getText().toString().length() < 10) {
                    edt_forgotpass_mobileno.setError("Enter valid mobile number");
                    edt_forgotpass_mobileno.requestFocus();
                } else {
                    forgotPassword();
                }
            }
        });


    }

    public void forgotPassword() {
        if (!getNetworkState()) {
            Snackbar.make(scroll_forgotpass_main, "Check Network ", 3000).show();
            return;
        } else {

            // Disabled before sending so a second tap cannot queue a duplicate request; both
            // listeners enable it again.
            btn_forgotpass_validate.setEnabled(false);
            showProgressbar();

            Map<String, String> userCredentials = new HashMap<>();
            // Sent under the key mobile_number, exactly as typed, with no trimming.
            userCredentials.put("mobile_number", edt_forgotpass_mobileno.getText().toString());

            CommonController.getInstance().forgotPassword(userCredentials, SuccessListener(), ErrorListener());

        }
    }

    public Response.Listener<UserDetail> SuccessListener() {
        return new Response.Listener<UserDetail>() {
            @Override
            public void onResponse(UserDetail response) {
                hideProgressbar();
                btn_forgotpass_validate.setEnabled(true);
                edt_forgotpass_mobileno.setText("");
                tost.displayWhiteToastLONG(response.getMessage());
                // Closes this screen after the toast, returning to whatever launched it.
                finish();
            }
        };
    }

    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    btn_forgotpass_validate.setEnabled(true);
                    edt_forgotpass_mobileno.setText("");
                    hideProgressbar();

                    if (error.getLocalizedMessage() != null) {
                        // The localized message is parsed as a JSON body. If it is not JSON, the
                        // catch below prints the trace, and the type checks in the second block
                        // still run.
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        // A top-level message wins. Otherwise error may be an array, joined with
                        // no separator so ["a","b"] shows as ab, or a single string.
                        if (jsonObject.has("message")) {

                            tost.displayWhiteToastLONG(jsonObject.getString("message"));

                        } else {
                            Object error_message = jsonObject.get("error");

                            if (error_message instanceof JSONArray) {
                                JSONArray jsonArray = jsonObject.getJSONArray("error");
                                String[] strings = new String[jsonArray.length()];

                                StringBuilder sb = new StringBuilder();

                                for (int i = 0; i < strings.length; i++) {
                                    // The cast needs every array element to be a string; any other
                                    // type throws ClassCastException, which is caught below, and
                                    // no toast is shown.
                                    strings[i] = (String) jsonArray.get(i);
                                    sb.append(strings[i]);
                                }
                                tost.displayWhiteToastLONG(sb.toString());
                            } else if (error_message instanceof String) {
                                tost.displayWhiteToastLONG(error_message.toString());
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Kept in its own try so a parse failure above cannot stop the type-based
                // feedback; one error can therefore produce two toasts.
                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };
                    // NetworkError and TimeoutError build a dialog through Alerts, ServerError and
                    // ParseError toast a fixed text, and a type matched by no branch gets nothing
                    // from this block.
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(ForgotPasswordActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayWhiteToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {

                        tost.displayWhiteToastLONG("Unable to connect server !");

                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(ForgotPasswordActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {
                        tost.displayWhiteToastLONG("Something went wrong please try again");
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

    public void showProgressbar() {
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        // The spinner is indeterminate, so the progress value has no visible effect;
        // setCancelable(false) keeps back presses from dismissing it mid-request.
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }

    public boolean getNetworkState() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        // True when an active network exists and is connected or still connecting; no active
        // network, as in airplane mode, gives false.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
}
