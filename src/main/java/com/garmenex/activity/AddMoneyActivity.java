/*
 * Lets a user request a deposit of points. The entered amount is checked and sent through
 * CommonController.depositRequest as a single "points" form value, and the reply or error is shown
 * as a toast. A spinner and a disabled button cover the time the request is in flight, and both
 * listeners undo them. The layout is inflated into BaseActivity's frame container. onStop and
 * onStart together keep a timestamp that sends the user back to login when
 * SpManager.dateDifference rejects the gap.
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

public class AddMoneyActivity extends BaseActivity {

    EditText edt_points;
    Button btn_addmoney;
    ScrollView scroll_addmoney;
    AlertDialog alertDialog;
    SpManager spManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the base frame rather than set as the content view, so the toolbar and
        // wallet menu from BaseActivity remain.
        getLayoutInflater().inflate(R.layout.activity_addmoney, mBaseFrameContainer);
        spManager= ControllerManager.getInstance().getSpManager();
        edt_points=findViewById(R.id.edt_points);
        btn_addmoney=findViewById(R.id.btn_addmoney);
        scroll_addmoney=findViewById(R.id.scroll_addmoney);

        btn_addmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty text is rejected here. Non-numeric text makes parseDouble below
                // throw.
                if(edt_points.getText().toString().isEmpty())
                {
                    edt_points.setError("Enter Valid Points");
                    edt_points.requestFocus();
                }
                else {
                    // The threshold test is inclusive: 500 calls addMoney, while 499.5 shows the
                    // snackbar.
                    if(Double.parseDouble(edt_points.getText().toString())>=500)
                    addMoney();
                    else
                        Snackbar.make(scroll_addmoney, "Points must be greater than 500", 3000).show();

                }
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the toolbar balance text from SpManager each time the screen comes back from
        // stopped.
        UpdateMenuBalance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SimpleDateFormat formatter=new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date todayDate = new Date();
        // An empty stored time means none was recorded yet, so the current time is saved and the
        // check is skipped.
        if(spManager.getLogoutTime().equals("")){
            spManager.setLogoutTime(formatter.format(todayDate));
        }else {
            // Both times use the same MM/dd/yyyy HH:mm:ss pattern as onStop and reach
            // dateDifference as strings. When it returns false, the user is sent to LoginActivity
            // and this screen finishes.
            if(!spManager.dateDifference(spManager.getLogoutTime(),formatter.format(todayDate))){
                startActivity(new Intent(AddMoneyActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SimpleDateFormat formatter=new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date todayDate = new Date();
        // Records when the screen left the foreground; onStart compares against this value next
        // time.
        spManager.setLogoutTime(formatter.format(todayDate));
    }

    private void addMoney() {
        if(!getNetworkState()){
            Snackbar.make(scroll_addmoney, "Check Network ", 3000).show();
        }
        else {
            // Disabling the button blocks a second submission while the request runs; both
            // listeners re-enable it.
            btn_addmoney.setEnabled(false);
            showProgressbar();
            Map<String,String> userCredentials=new HashMap<>();
            // The raw text is sent unchanged, so "500.0" reaches the server as typed, not as the
            // parsed number.
            userCredentials.put("points",edt_points.getText().toString());
            CommonController.getInstance().depositRequest(userCredentials, SuccessListener(), ErrorListener());
        }
    }

    public Response.Listener<UserDetail> SuccessListener(){

        return new Response.Listener<UserDetail>() {
            @Override
            public void onResponse(UserDetail response) {
                hideProgressbar();
                btn_addmoney.setEnabled(true);
                edt_points.setText("");
                // The server's message from the parsed UserDetail is shown as a long toast.
                tost.displayToastLONG(response.getMessage());
            }
        };
    }


    private Response.ErrorListener ErrorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    btn_addmoney.setEnabled(true);
                    edt_points.setText("");
                    hideProgressbar();
                    // The error's message is expected to be a JSON object. If it is not, the
                    // JSONObject constructor throws and the catch below only logs it, and the type
                    // checks in the second block still run.
                    if(error.getLocalizedMessage()!=null){
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        if(jsonObject.has("message")){
                            tost.displayToastLONG(jsonObject.getString("message"));
                        }else{
                            // With no "message" key, "error" is read instead; if that key is also
                            // absent, get throws and the same catch logs it.
                            Object error_message = jsonObject.get("error");
                            if(error_message instanceof JSONArray){
                                JSONArray jsonArray = jsonObject.getJSONArray("error");
                                String[] strings = new String[jsonArray.length()];
                                StringBuilder sb=new StringBuilder();
                                // Array entries are joined with no separator, e.g. ["a","b"] shows
                                // "ab"; a non-string entry makes the cast throw.
                                for(int i=0;i<strings.length;i++){
                                    strings[i] = (String) jsonArray.get(i);
                                    sb.append(strings[i]);
                                }
                                tost.displayToastLONG(sb.toString());
                            }
                            else if(error_message instanceof  String){
                                tost.displayToastLONG(error_message.toString());
                            }
                        }
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };
                    // Independent of the toast above, the error's Volley type picks an alert
                    // dialog or an extra toast; a ParseError adds nothing.
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(AddMoneyActivity.this, retryBTN);
                    } else if (error instanceof ServerError)
                    {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof ParseError) {

                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(AddMoneyActivity.this, retryBTN);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

}
