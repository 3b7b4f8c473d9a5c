/*
 * Lets the user queue Half Sangam or Full Sangam bids (the mode comes from the intent's "type"
 * extra), checks each one against the stored wallet balance, lists them, and sends every bid not
 * yet placed as its own network request. onCreate inflates the layout, and initView then reads the
 * extras and sets up the views and labels for the mode. After that, enableOpenClose may force the
 * close session. The add button validates the inputs and calls AddBid, and the play button calls
 * playBids for each queued bid. The reply listeners share pending and list_playbid, and the last
 * successful reply refreshes the balance and prunes placed bids.
 */
package com.garmenex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.adapter.PlayBidAdapter;
import com.garmenex.beans.Balance;
import com.garmenex.beans.Bids;
import com.garmenex.beans.PlayBid;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SangamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its layout manager and adapter are attached in AddBid when the list holds its first entry.
     */
    private RecyclerView rl_playbid;
    private Button btn_addbid, btn_playbid;
    /**
     * Suggestion values loaded from R.array.sangam by setSuggestion.
     */
    private List<String> digit;
    /**
     * sangam_digitauto is the three-character pana field in both modes, and its text becomes each
     * bid's choice_number. autoCompleteTextView is the second pana in Full Sangam.
     */
    private AutoCompleteTextView autoCompleteTextView, sangam_digitauto;
    /**
     * Digit field, shown only in Half Sangam.
     */
    private EditText sangam_digitedt;
    private TextView tv_sessionhead,tv_numberhead,tv_one, tv_two;
    private SpManager spManager;
    private RelativeLayout rl_playbid_main;
    /**
     * Queued bids. An entry flagged played is removed only when the last successful reply of a
     * batch arrives, and list positions are handed to the reply listeners as indexes.
     */
    private ArrayList<PlayBid> list_playbid;
    /**
     * Null until AddBid adds the first entry to an empty list.
     */
    private PlayBidAdapter playBidAdapter;
    /**
     * Filled from the intent only when it carries a "game_id" extra. type is compared with "Half
     * Sangam" throughout to choose the mode.
     */
    String type_id,game_id,type,game_name,openEndTime;
    private boolean isComplete = false;
    /** Requests sent and not yet answered; the batch ends with the last reply, whichever it is. */
    private int pending = 0;
    private EditText edt_platbid_points;
    /**
     * One of two values, open_panna_close_digit or open_digit_close_panna. AddBid derives the
     * bid's session and halfsangam_type from it. It starts on the open variant and is changed by
     * the radio listener and by enableOpenClose.
     */
    String half_game = "open_panna_close_digit";
    private RadioGroup platbid_radiogp;
    private RadioButton platbid_openradio, platbid_closeradio;
    private LinearLayout ll_sangam_radio;
    /**
     * Holds the network or timeout dialog most recently shown by ErrorListener.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into mBaseFrameContainer, provided by BaseActivity, rather than
        // replacing the content view.
        getLayoutInflater().inflate(R.layout.activity_sangam, mBaseFrameContainer);
        initView();
        // Must run after initView, because it uses the radio buttons and the openEndTime that
        // initView sets.
        enableOpenClose();
        setTitle(type);
    }

    public void  initView(){
        Intent intent = getIntent();
        if (intent.hasExtra("game_id")) {
            type_id = intent.getStringExtra("type_id");
            game_id = intent.getStringExtra("game_id");
            type = intent.getStringExtra("type");
            game_name = intent.getStringExtra("game_name");
            openEndTime = intent.getStringExtra("openEndTime");
        }
        spManager = ControllerManager.getInstance().getSpManager();
        list_playbid = new ArrayList<>();
        ll_sangam_radio = findViewById(R.id.ll_sangam_radio);
        // The open/close radio row appears only for Half Sangam.
        if (type.equalsIgnoreCase("Half Sangam")){
            ll_sangam_radio.setVisibility(View.VISIBLE);
        } else {
            ll_sangam_radio.setVisibility(View.GONE);
        }
        TextView tv_playbid_date = findViewById(R.id.tv_playbid_date);
        rl_playbid = findViewById(R.id.rl_playbid);
        btn_addbid = findViewById(R.id.btn_addbid);
        btn_playbid = findViewById(R.id.btn_playbid);
        platbid_radiogp = findViewById(R.id.platbid_radiogp);
        platbid_openradio = findViewById(R.id.platbid_openradio);
        platbid_closeradio = findViewById(R.id.platbid_closeradio);
        rl_playbid_main = findViewById(R.id.rl_playbid_main);
        sangam_digitauto  = findViewById(R.id.sangam_digitauto);
        sangam_digitedt  = findViewById(R.id.sangam_digitedt);
        edt_platbid_points  = findViewById(R.id.edt_platbid_points);
        autoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        tv_one = findViewById(R.id.tv_one);
        tv_two = findViewById(R.id.tv_two);
        tv_sessionhead = findViewById(R.id.tv_sessionhead);
        tv_numberhead  = findViewById(R.id.tv_numberhead);
        Date dt = new Date();
        // Today's date in day-month-year form with the default locale, for example 05-03-2024.
        SimpleDateFormat formate = new SimpleDateFormat("dd-MM-yyyy");
        tv_playbid_date.setText(formate.format(dt));
        btn_playbid.setOnClickListener(this);
        btn_addbid.setOnClickListener(this);
        // Half Sangam shows the digit edit text in place of autoCompleteTextView. Full Sangam
        // makes sangam_digitauto visible and leaves autoCompleteTextView as the layout sets it.
        if (type.equalsIgnoreCase("Half Sangam")){
            tv_one.setText("Open Pana");
            tv_two.setText("Close Digit");
            sangam_digitedt.setVisibility(View.VISIBLE);
            autoCompleteTextView.setVisibility(View.GONE);
        }else {
            tv_one.setText("Open Pana");
            tv_two.setText("Close Pana");
            sangam_digitedt.setVisibility(View.GONE);
            sangam_digitauto.setVisibility(View.VISIBLE);
        }

        // Keeps half_game, and in Half Sangam both labels, in step with the chosen radio. onClick
        // reads these labels to build its error messages.
        platbid_radiogp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.platbid_openradio){
                    half_game = "open_panna_close_digit";
                    tv_two.setText("Close Digit");
                    tv_one.setText("Open Pana");
                }else if(checkedId == R.id.platbid_closeradio){
                    half_game = "open_digit_close_panna";
                    // Full Sangam keeps its own labels.
                    if (!type.equalsIgnoreCase("Half Sangam")) return;
                    tv_two.setText("Open Digit");
                    tv_one.setText("Close Pana");
                }
            }
        });
        // The headers are copied from the labels once, here. Later label changes from the radio
        // group or enableOpenClose do not reach them.
        tv_numberhead.setText(tv_one.getText().toString());
        tv_sessionhead.setText(tv_two.getText().toString());
        setSuggestion();
    }

    private void enableOpenClose(){
        try {
            Date mToday = new Date();
            // The current time is formatted and reparsed with the same "hh:mm aa" pattern as
            // openEndTime, so both Dates fall on the same base day and only the time of day is
            // compared. For example, with openEndTime "11:30 AM" and now 12:15 PM, the open radio
            // is disabled and close is checked. At exactly 11:30 the current time is not after the
            // end time, so open stays available.
            SimpleDateFormat curFormater = new SimpleDateFormat("hh:mm aa", Locale.US);
            String datetime = curFormater.format(mToday);
            Date endTime = curFormater.parse(openEndTime);
            Date currentTime = curFormater.parse(datetime);
            if (currentTime.after(endTime)){
                platbid_openradio.setEnabled(false);
                platbid_closeradio.setChecked(true);
                half_game = "open_digit_close_panna";
                // Full Sangam keeps its own labels.
                if (type.equalsIgnoreCase("Half Sangam")) {
                    tv_two.setText("Open Digit");
                    tv_one.setText("Close Pana");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private  void AddBid(){
        PlayBid playBid = new PlayBid();
        playBid.setGame_id(game_id);
        playBid.setGame_name(game_name);
        // Half Sangam bids get type "6" and Full Sangam bids get "7". type_id is then copied from
        // that value.
        playBid.setType(type.equalsIgnoreCase("Half Sangam") ? "6" : "7");
        playBid.setAmount(edt_platbid_points.getText().toString());
        if (type.equalsIgnoreCase("Half Sangam")){
            playBid.setDigit(sangam_digitedt.getText().toString());
        } else {
            playBid.setDigit(autoCompleteTextView.getText().toString());
        }
        // choice_number always takes the pana typed in sangam_digitauto. The digit comes from
        // sangam_digitedt or autoCompleteTextView, depending on the mode.
        playBid.setChoice_number(sangam_digitauto.getText().toString());
        // For example, after the close radio is chosen, half_game is open_digit_close_panna and
        // the session becomes "CLOSE".
        playBid.setSession(half_game.equals("open_panna_close_digit") ? "OPEN" : "CLOSE");
        playBid.setType_id(playBid.getType());
        playBid.setHalfsangam_type(half_game);
        list_playbid.add(playBid);
        // A fresh adapter is built each time the list goes from empty to one entry, including
        // after a batch has emptied it. Otherwise the existing adapter is notified.
        if (list_playbid.size() ==1) {
            rl_playbid.setLayoutManager(new LinearLayoutManager(this));
            playBidAdapter = new PlayBidAdapter(this,list_playbid,"");
            rl_playbid.setAdapter(playBidAdapter);
        } else {
            playBidAdapter.notifyDataSetChanged();
        }
        Clearscreen();
    }

    /**
     * index is the bid's index in list_playbid. The listeners use it to mark that entry and to
     * detect the last one.
     */
    private void playBids(PlayBid playBid,int index){
        // When offline, nothing is sent and pending is left unchanged, so the button stays as it
        // was.
        if (!getNetworkState()) {
            Snackbar.make(rl_playbid_main, "Check Network ", 3000).show();
        } else {
            // The button stays disabled while requests are pending. It is re-enabled by the last
            // reply of the batch.
            btn_playbid.setEnabled(false);
            showProgressbar();
            // Counted before the request goes out, so the reply listeners can treat pending
            // reaching zero as the end of the batch.
            pending++;
            Map<String, String> bids = new HashMap<>();
            if (type.equalsIgnoreCase("Half Sangam")){
                bids.put("game", game_id);
                bids.put("type", playBid.getType());
                // The request sends "open" as the session in both modes. The PlayBid's own session
                // field is not sent.
                bids.put("session", "open");
                bids.put("choice_number", playBid.getChoice_number());
                bids.put("amount", playBid.getAmount());
                bids.put("halfsangam_type", playBid.getHalfsangam_type());
                bids.put("digit", playBid.getDigit());
            }else {
                bids.put("game", game_id);
                bids.put("type", playBid.getType());
                bids.put("session", "open");
                // In Full Sangam the fields cross over: choice_number carries the bid's digit
                // (autoCompleteTextView), and close_panna carries its choice_number
                // (sangam_digitauto).
                bids.put("choice_number", playBid.getDigit());
                bids.put("amount", playBid.getAmount());
                bids.put("close_panna", playBid.getChoice_number());
            }

            CommonController.getInstance().playBid(bids,SuccessListener(index),ErrorListener(index));
        }
    }

    /**
     * Replaces every input filter on autoCompleteTextView with a single length filter, so any
     * filters set earlier are dropped.
     */
    public void setEditTextMaxLength(int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        autoCompleteTextView.setFilters(FilterArray);
    }

    private void setSuggestion(){
        digit = new ArrayList<String>();
        // Arrays.asList returns a fixed-size list backed by the resource array, replacing the
        // ArrayList created on the line above.
        digit = Arrays.asList(getResources().getStringArray(R.array.sangam));
        ArrayAdapter<String> arrayAdapter_digit = new ArrayAdapter<String>(this, R.layout.adapter_spinner, digit);
        autoCompleteTextView.setAdapter(arrayAdapter_digit);
        // One adapter serves both pana fields, and a threshold of 1 shows suggestions after the
        // first typed character.
        autoCompleteTextView.setThreshold(1);
        sangam_digitauto.setAdapter(arrayAdapter_digit);
        sangam_digitauto.setThreshold(1);
    }

    /**
     * index is the index the request was sent with; each reply marks its bid as played. The last
     * reply of the batch, whatever its index, updates the balance, re-enables the button, shows
     * the message and drops the bids placed, keeping any that failed.
     */
    public Response.Listener<Bids> SuccessListener(int index) {
        return new Response.Listener<Bids>() {
            @Override
            public void onResponse(Bids response) {
                list_playbid.get(index).setPlayed(true);
                if (--pending == 0) {
                    updateBalance();
                    btn_playbid.setEnabled(true);
                    Alert(response.getMessage());
                    // The loop walks backward so removing an entry does not shift the indexes
                    // still to be visited. For example, [placed, failed, placed] loses index 2 and
                    // then 0, leaving the failed bid at index 0.
                    for (int i = list_playbid.size() - 1; i >= 0; i--) {
                        if (list_playbid.get(i).isPlayed()) list_playbid.remove(i);
                    }
                    playBidAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Any failing bid hides the progress bar, whatever state the other requests from the same
     * submit are in, and re-enables the button when it is the last reply.
     */
    private Response.ErrorListener ErrorListener(final int i) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The decrement comes first inside the try, so a reply whose message is not
                    // JSON is still counted. This path neither prunes placed bids nor refreshes
                    // the balance.
                    btn_playbid.setEnabled(--pending == 0);
                    hideProgressbar();
                    if (error.getLocalizedMessage() != null) {
                        // The error text is parsed as JSON with "status" and "message". If it is
                        // not JSON, or lacks either key, the exception is printed and no alert
                        // appears.
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        Alert(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // This handler has an empty body, so pressing it sends nothing again.
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(SangamActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (error instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(SangamActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Performs the same connectivity test as getNetworkState, but inline. When offline it hides
     * the progress bar itself, because no balance reply will arrive to do so.
     */
    public void updateBalance() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            hideProgressbar();
            tost.displayToastLONG("Check Netwok Connection ");
        }
        if (isConnected)
            CommonController.getInstance().getUpdatedBalance(balanceSuccessListener(), balanceErrorListener());
    }

    public Response.Listener<Balance> balanceSuccessListener() {
        return new Response.Listener<Balance>() {
            @Override
            public void onResponse(Balance blnc) {
                hideProgressbar();
                // Stores the balance string that onClick later parses as a double, then has
                // BaseActivity's UpdateMenuBalance refresh the menu.
                spManager.setWalletbalance(blnc.getBalance());
                UpdateMenuBalance();
            }
        };
    }

    public Response.ErrorListener balanceErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the stored balance keeps its previous value.
                hideProgressbar();
            }
        };
    }

    /**
     * Shows msg with a colored HTML title. The inputs are cleared only when the message exactly
     * equals "All Bids saved successfully.".
     */
    private void Alert(String msg){
        AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(SangamActivity.this,R.style.CustomDialogTheme);
        alertDialog.setMessage(msg);
        String tl = "<font color='#03043a'>Example Games </font>";
        alertDialog.setTitle(Html.fromHtml(tl));
        alertDialog.setPositiveButton("ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                        if (msg.equals("All Bids saved successfully.")) {
                            Clearscreen();
                        }
                    }
                });
        alertDialog.show();
    }

    private void Clearscreen(){
        // Empties the four input fields. The queued bid list is left untouched.
        sangam_digitedt.setText("");
        sangam_digitauto.setText("");
        autoCompleteTextView.setText("");
        edt_platbid_points.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_addbid:
                // Half Sangam needs a pana of exactly three characters and a non-empty digit of
                // any length. Full Sangam needs both panas to be exactly three characters. Error
                // texts use the current labels, for example "Please Enter Valid Close Pana" once
                // the close radio is chosen.
                if (type.equalsIgnoreCase("Half Sangam")){
                    if (sangam_digitauto.getText().toString().isEmpty()){
                        sangam_digitauto.setError("Please Enter "+tv_one.getText().toString());
                        return;
                    }else if(sangam_digitauto.getText().toString().length()!=3){
                        sangam_digitauto.setError("Please Enter Valid "+tv_one.getText().toString());
                        return;
                    }else if (sangam_digitedt.getText().toString().isEmpty()){
                        sangam_digitedt.setError("Please Enter "+tv_two.getText().toString());
                        return;
                    }
                }else {
                    if (sangam_digitauto.getText().toString().isEmpty()){
                        sangam_digitauto.setError("Please Enter "+tv_one.getText().toString());
                        return;
                    }else if(sangam_digitauto.getText().toString().length()!=3){
                        sangam_digitauto.setError("Please Enter Valid "+tv_one.getText().toString());
                        return;
                    }else if (autoCompleteTextView.getText().toString().isEmpty()){
                        autoCompleteTextView.setError("Please Select "+tv_two.getText().toString());
                        return;
                    }else if (autoCompleteTextView.getText().toString().length()!=3){
                        autoCompleteTextView.setError("Please Select Valid "+tv_two.getText().toString());
                        return;
                    }
                }
                if (edt_platbid_points.getText().toString().isEmpty()){
                    edt_platbid_points.setError("Please Enter Points");
                    return;
                }
                // Compares this bid's points plus the bids queued and not yet placed with the stored
                // wallet balance, all parsed as doubles. For example, 50 points with 60 queued
                // against a balance of 120.0 is added.
                double points = Double.parseDouble(edt_platbid_points.getText().toString());
                for (PlayBid bid : list_playbid) points += bid.isPlayed() ? 0 : Double.parseDouble(bid.getAmount());
                if (Double.parseDouble(spManager.getWalletbalance()) < points){
                    Alert("Insufficient Wallet Points");
                }else {
                    AddBid();
                }
                break;
            case R.id.btn_playbid:
                // Sends one request per queued bid not yet placed, in list order, and sets
                // isComplete when the last one is dispatched. An empty list sends nothing.
                for (int i =0; i<list_playbid.size();i++){
                    if (!list_playbid.get(i).isPlayed()) playBids(list_playbid.get(i),i);
                    if (i == list_playbid.size()-1){
                        isComplete = true;
                    }
                }
                break;
        }
    }
}
