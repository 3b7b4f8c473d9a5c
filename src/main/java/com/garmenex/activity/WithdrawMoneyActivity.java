/*
 * Lets the user request a withdrawal of wallet points and see the result. The withdraw button
 * checks the entered amount against the wallet balance held by SpManager and against a 500-point
 * minimum, then WithdrawMoney sends the amount through CommonController with the listeners built
 * below. Both listeners re-enable the button, clear the field and hide the progress bar, so each
 * attempt starts from an empty field. The history button opens WithdrawHistoryActivity. onRestart
 * re-runs the base class balance update, and onStop writes a timestamp into SpManager.
 */
package com.garmenex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.garmenex.R;
import com.garmenex.beans.UserDetail;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawMoneyActivity extends BaseActivity {

    EditText edt_points;
    Button btn_withdraw_history, btn_withdrawmoney;
    ScrollView scroll_withdrawmoney;
    SpManager spManager;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the base activity's container instead of replacing the
        // content view, so the surrounding base screen stays in place.
        getLayoutInflater().inflate(R.layout.activity_withdrawmoney, mBaseFrameContainer);

        // The shared SpManager supplies the wallet balance used for validation and receives the
        // logout time in onStop.
        spManager = ControllerManager.getInstance().getSpManager();

        edt_points = findViewById(R.id.edt_points);
        btn_withdrawmoney = findViewById(R.id.btn_withdrawmoney);
        scroll_withdrawmoney = findViewById(R.id.scroll_withdrawmoney);
        btn_withdraw_history = findViewById(R.id.btn_withdraw_history);


        btn_withdraw_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WithdrawMoneyActivity.this,WithdrawHistoryActivity.class));
            }
        });


        btn_withdrawmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The checks run in order: an empty field gets an inline error, an amount above
                // the stored balance gets a toast, 500 or more goes to WithdrawMoney, and anything
                // below 500 gets a snackbar. With a balance of "1200", entering 1500 shows the
                // toast, 800 sends the request, and 300 shows the snackbar; exactly 500 is
                // accepted.
                if (edt_points.getText().toString().isEmpty()) {
                    edt_points.setError("Enter Valid Points");
                    edt_points.requestFocus();
                } else if (Double.parseDouble(edt_points.getText().toString()) > Double.parseDouble(spManager.getWalletbalance())) {
                    tost.displayToastLONG("Withdraw Amount is Greater than Wallet Balance");
                } else if (Double.parseDouble(edt_points.getText().toString()) >= 500)
                    WithdrawMoney();
                else
                    Snackbar.make(scroll_withdrawmoney, "Points must be greater than 500", 3000).show();
            }
        });


    }

    @Override
    protected void onRestart() {
        super.onRestart();

        UpdateMenuBalance();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every time the activity stops, the time is stored as month/day/year with 24-hour hours,
        // minutes and seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();
        spManager.setLogoutTime(sdf.format(date));

    }

    private void WithdrawMoney() {

        // Without a network the request is not sent and the button stays enabled.
        if (!getNetworkState())
            Snackbar.make(scroll_withdrawmoney, "Check Network ", 3000).show();
        else {
            // Disabling the button before the request keeps a second withdrawal from being sent
            // while one is pending; both listeners enable it again.
            btn_withdrawmoney.setEnabled(false);
            showProgressbar();
            Map<String, String> userCredentials = new HashMap<>();
            // The raw field text is sent under the "points" key, the same text already validated
            // in onClick.
            userCredentials.put("points", edt_points.getText().toString());
            CommonController.getInstance().withdrawRequest(userCredentials, SuccessListener(), ErrorListener());
        }
    }


    /**
     * Builds the success callback, which shows the server's message from the returned UserDetail.
     */
    public Response.Listener<UserDetail> SuccessListener() {

        return new Response.Listener<UserDetail>() {
            @Override
            public void onResponse(UserDetail response) {

                hideProgressbar();
                btn_withdrawmoney.setEnabled(true);
                edt_points.setText("");
                tost.displayToastLONG(response.getMessage());


            }
        };
    }

    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The first block treats the error's localized message as a JSON body. A "message"
                // key is shown as is. Otherwise "error" is shown either as a single string or as
                // an array of strings joined with no separator, so ["a","b"] shows "ab". If the
                // text is not JSON or has neither key, the exception is printed and the second
                // block still runs.
                try {

                    btn_withdrawmoney.setEnabled(true);
                    edt_points.setText("");
                    hideProgressbar();

                    // A null message skips the body parsing and leaves only the type-based
                    // handling below.
                    if (error.getLocalizedMessage() != null) {
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        if (jsonObject.has("message")) {
                            tost.displayToastLONG(jsonObject.getString("message"));
                        } else {
                            Object error_message = jsonObject.get("error");

                            if (error_message instanceof JSONArray) {
                                JSONArray jsonArray = jsonObject.getJSONArray("error");
                                String check_error[] = new String[jsonArray.length()];
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < check_error.length; i++) {
                                    check_error[i] = (String) jsonArray.get(i);
                                    builder.append(check_error[i]);
                                }
                                tost.displayToastLONG(builder.toString());
                            } else if (error_message instanceof String) {
                                tost.displayToastLONG(error_message.toString());
                            }


                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The second block picks an alert or a toast from the Volley error subclass.
                // Dialogs returned by Alerts are stored in alertDialog.
                try {
                    // The retry click runs no code here, so the dialogs built with it do not
                    // resend the request.
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };

                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(WithdrawMoneyActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(WithdrawMoneyActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }


}
