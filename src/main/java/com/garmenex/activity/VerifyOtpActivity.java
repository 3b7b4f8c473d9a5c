/*
 * Runs the OTP step for the mobile number passed in the "mobile_no" extra. The user types or
 * receives a code and submits it, and may ask for a new one after a one-minute countdown. onCreate
 * builds the views and starts the countdown at once; while it runs, the resend button is disabled,
 * and onFinish enables it again. verifyOtp and resendOTP send requests through CommonController,
 * and their listeners report by toast or dialog. A successful check returns result code 10 and
 * finishes; a local "otp" broadcast, received only while resumed, can fill the code field.
 */
package com.garmenex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garmenex.R;
import com.garmenex.beans.Otp;
import com.garmenex.controller.CommonController;
import com.garmenex.helper.Alerts;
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
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/** Activity for OTP screen. */
public class VerifyOtpActivity extends BaseActivity implements View.OnClickListener{
  /**
   * Stays null if the launching intent lacks "mobile_no"; it is put into every request map as is.
   */
  private String mobile_no;
  private EditText edt_otp;
  private Button btn_verifyotp, btn_resendotp;
  private TextView textViewTime,tv_otpmsg;
  private ProgressBar progressBarCircle;
  private CountDownTimer countDownTimer;
  /**
   * One minute; the progress bar's maximum and the countdown length both come from it, giving 60
   * one-second steps.
   */
  private long timeCountInMilliSeconds = 1 * 60000;
  private LinearLayout ll_main;
  private RelativeLayout rl_countdown;
  private enum TimerStatus {
    STARTED,
    STOPPED
  }
  private AlertDialog alertDialog;
  /**
   * Only a STOPPED status lets Start launch a countdown; onFinish sets it back to STOPPED.
   */
  private TimerStatus timerStatus = TimerStatus.STOPPED;
  private String from = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getLayoutInflater().inflate(R.layout.activity_otp, mBaseFrameContainer);
    initViews();
    Start();
  }

  private void initViews() {
    Intent intent = getIntent();
    if (intent.hasExtra("mobile_no")) {
      mobile_no = intent.getStringExtra("mobile_no");
    }
    rl_countdown=findViewById(R.id.rl_countdown);
    progressBarCircle = findViewById(R.id.progressBarCircle);
    textViewTime = findViewById(R.id.textViewTime);
    edt_otp = findViewById(R.id.edt_otp);
    ll_main=findViewById(R.id.ll_main);
    tv_otpmsg=findViewById(R.id.tv_otpmsg);
    btn_resendotp = findViewById(R.id.btn_resendotp);
    btn_verifyotp = findViewById(R.id.btn_verifyotp);
    btn_verifyotp.setOnClickListener(this);
    btn_resendotp.setOnClickListener(this);

    Spannable word = new SpannableString("We have sent an OTP to your number "
            + "\n" + mobile_no);
    word.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 33, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    // the number span is sized for a 10-digit number; keep it inside the text
    word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 34, Math.min(46, word.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    tv_otpmsg.setText(word);

    String one = getColoredSpanned("We have sent an OTP to your number", "#00000");
    String two = getColoredSpanned(mobile_no, "#64a3ea");
    tv_otpmsg.setText(Html.fromHtml(one + "\n" + two));
  }
  /**
   * Wraps text in an HTML font tag for Html.fromHtml; ("123", "#64a3ea") gives <font
   * color=#64a3ea>123</font>.
   */
  private String getColoredSpanned(String text, String color) {
    return "<font color=" + color + ">" + text + "</font>";
  }
  /**
   * No super call, so the back button does nothing here; in this code only a successful
   * verification finishes the screen.
   */
  @Override
  public void onBackPressed() {
  }
  /**
   * Sends mobile and otp; the BaseActivity progress indicator shown here is hidden by whichever
   * listener answers.
   */
  private void verifyOtp(String otp) {
    if (!getNetworkState()) {
      Snackbar.make(ll_main, "Check Network ", 3000).show();
    }else {
      showProgressbar();
      Map<String, String> map = new HashMap<>();
      map.put("mobile", mobile_no);
      map.put("otp", otp);
      CommonController.getInstance().verifyOtp(map, verifyOtpSuccessListener(), verifyOtpErrorListener());
    }
  }
  private void generateOTP() {
    Map<String,String> map = new HashMap<>();
    map.put("mobile",mobile_no);
    if (!getNetworkState()) {
      Snackbar.make(ll_main, "Check Network ", 3000).show();
    }else{
      Start();
      CommonController.getInstance().verifyOtp(map, otpSuccessListener(), otpErrorListener());
    }
  }

  /**
   * The countdown restarts before the request is sent, so the resend button is locked again even
   * if the request later fails.
   */
  private void resendOTP() {
    Map<String,String> map = new HashMap<>();
    map.put("mobile",mobile_no);
    if (!getNetworkState()) {
      Snackbar.make(ll_main, "Check Network ", 3000).show();
    }else{
      Start();
      CommonController.getInstance().resendOtp(map, resendOtpSuccessListener(), otpErrorListener());
    }
  }
  /**
   * Shows the server's message as a long toast.
   */
  public Response.Listener<Otp> resendOtpSuccessListener() {
    return new Response.Listener<Otp>() {
      @Override
      public void onResponse(Otp response) {
        hideProgressbar();
        tost.displayToastLONG(response.getMessage());
        Start();
      }
    };
  }
  public Response.Listener<Otp> otpSuccessListener() {
    return new Response.Listener<Otp>() {
      @Override
      public void onResponse(Otp response) {
        hideProgressbar();
        tost.displayToastLONG(response.getMessage());
        Start();
      }
    };
  }

  /**
   * Two passes. If the error carries a message, it is parsed as JSON and its "message" is shown
   * when "status" is "false". Then a dialog or toast is chosen by error type.
   */
  private Response.ErrorListener otpErrorListener() {
    return new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        DialogInterface.OnClickListener retryBTN;
        try {
          hideProgressbar();
          if (error.getLocalizedMessage() != null) {
            JSONObject msg = new JSONObject(error.getMessage());
            // getString throws if "status" is missing; the catch swallows that and the second pass
            // below still runs.
            if (msg.getString("status").equals("false")) {
              tost.displayToastLONG(msg.getString("message"));
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          // Retry here only closes the dialog; it sends nothing again.
          retryBTN =
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();

                    }
                  };
          // Only network and timeout errors open a dialog, kept in alertDialog; server and
          // no-connection errors give a toast, and a parse error does nothing here.
          if (error instanceof NetworkError) {
            alertDialog = Alerts.internetConnectionErrorAlert(VerifyOtpActivity.this, retryBTN);
          } else if (error instanceof ServerError) {
            tost.displayToastLONG("Server error");
          } else if (error instanceof NoConnectionError) {
            tost.displayToastLONG("Unable to connect server !");
          } else if (error instanceof TimeoutError) {
            alertDialog = Alerts.timeoutErrorAlert(VerifyOtpActivity.this, retryBTN);
          } else if (error instanceof ParseError) {

          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
  }
  /**
   * Starts a fresh one-minute countdown and locks the resend button only when the status is
   * STOPPED; called while STARTED, it only sets the status to STOPPED and the running timer
   * carries on.
   */
  private void Start() {
    if (timerStatus == TimerStatus.STOPPED) {
      // call to initialize the progress bar values
      rl_countdown.setVisibility(View.VISIBLE);
      setProgressBarValues();
      // changing the timer status to started
      timerStatus = TimerStatus.STARTED;
      // call to start the count down timer
     startCountDownTimer();
         btn_resendotp.setEnabled(false);

    } else {
      timerStatus = TimerStatus.STOPPED;
    }
  }
  public Response.Listener<Otp> verifyOtpSuccessListener() {
    return new Response.Listener<Otp>() {
      @Override
      public void onResponse(Otp response) {
        hideProgressbar();
      // The status is compared as the string "true"; any other value, including "false", counts as
      // a wrong code.
      if (response.getStatus().equals("true")){
        tost.displayToastLONG("Verified mobile number");
        Intent i = new Intent();
        i.putExtra("response", "success");
       // The caller receives result code 10 and the extra "response"="success" in
       // onActivityResult.
       setResult(10,i);
        // Cancelling stops onFinish from touching views after the activity finishes;
        // countDownTimer is set because onCreate already called Start.
        countDownTimer.cancel();
        finish();
      }else{
        tost.displayToastLONG("Invalid OTP");
      }
      }
    };
  }

  private Response.ErrorListener verifyOtpErrorListener() {
    return new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        try {
          hideProgressbar();
          if (error.getLocalizedMessage() != null) {
            JSONObject msg = new JSONObject(error.getLocalizedMessage());
            // get throws if there is no "error" key; the catch absorbs it and no toast appears
            // from this pass.
            Object error_message = msg.get("error");
            if(error_message instanceof JSONArray){
              // Entries are joined with no separator: ["Invalid","expired"] gives
              // "Invalidexpired". A non-string entry throws on the cast, and the catch means no
              // toast.
              JSONArray errorsArray = msg.getJSONArray("error");
              String[] strings = new String[errorsArray.length()];
              StringBuilder stringBuilder=new StringBuilder();
              for(int i=0; i<strings.length; i++) {
                strings[i] = (String)errorsArray.get(i);
                stringBuilder.append(strings[i]);
              }
              tost.displayToastLONG(stringBuilder.toString());
            }else if(error_message instanceof String){
              tost.displayToastLONG(error_message.toString());
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          hideProgressbar();
          DialogInterface.OnClickListener retryBTN;
          // Retry resubmits whatever is in the OTP field, without the six-character check done in
          // onClick.
          retryBTN =
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      verifyOtp(edt_otp.getText().toString());
                    }
                  };
          if (error instanceof NetworkError) {
            alertDialog = Alerts.internetConnectionErrorAlert(VerifyOtpActivity.this, retryBTN);
          } else if (error instanceof ServerError) {
            tost.displayToastLONG("Server error");
          } else if (error instanceof NoConnectionError) {
            tost.displayToastLONG("Unable to connect server !");
          } else if (error instanceof TimeoutError) {
            alertDialog = Alerts.timeoutErrorAlert(VerifyOtpActivity.this, retryBTN);
          } else if (error instanceof ParseError) {
           // Unlike otpErrorListener, a parse error here gives a toast.
           tost.displayToastLONG("Something went wrong please try again");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
  }


  private void startCountDownTimer() {
    // Ticks each second from 60000 ms; onTick receives the milliseconds still left.
    countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {
      @Override
      public void onTick(long milliSeconds) {
        textViewTime.setText(hmsTimeFormatter(milliSeconds));
        // Progress is the remaining whole seconds: 45300 ms gives 45, counting down from a maximum
        // of 60.
        progressBarCircle.setProgress((int) (milliSeconds / 1000));
      }
      @Override
      public void onFinish() {
        // changing the timer status to stopped
        timerStatus = TimerStatus.STOPPED;
        rl_countdown.setVisibility(View.GONE);
        btn_resendotp.setEnabled(true);
      }
    };
    countDownTimer.start();
  }
  private void setProgressBarValues() {
    // The cast applies before the division: (int) 60000 / 1000 = 60.
    progressBarCircle.setMax((int) timeCountInMilliSeconds / 1000);
    progressBarCircle.setProgress((int) timeCountInMilliSeconds / 1000);
  }
  private String hmsTimeFormatter(long milliSeconds) {
    // Shows only seconds, zero-padded to two digits: 9000 ms gives "09" and 60000 ms gives "60",
    // with no minutes part.
    return String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(milliSeconds));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_verifyotp:
      // Fewer than six characters blocks the request, so "12345" gives "Enter OTP"; six or more
      // characters are sent unchanged.
      if (edt_otp.getText().toString().length() < 6) {
        tost.displayToastLONG("Enter OTP");
      } else {
        verifyOtp(edt_otp.getText().toString());
      }
        break;
        case R.id.btn_resendotp:
          resendOTP();
          break;
          default:break;
    }
  }
  @Override
  public void onResume() {
    super.onResume();
    // Paired with the unregister in onPause, so the receiver is active only while the screen is in
    // the foreground.
    LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("otp"));
  }

  @Override
  public void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

  }

  /**
   * Fills the OTP field from the "otp" extra of a local broadcast with action "otp", while the
   * screen is resumed. It does not submit the code.
   */
  private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equalsIgnoreCase("otp")) {
        final String message = intent.getStringExtra("otp");
        edt_otp.setText(message);
        Log.d("receiver", "Got otp: " + message);

      }
    }
  };
}
