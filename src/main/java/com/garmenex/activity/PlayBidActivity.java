/*
 * Lets the user build a list of bids for one game and bid type, then send them to the server and
 * refresh the wallet balance. The game, bid type and display name come from the launching Intent
 * and decide which inputs, labels, digit suggestions and validation rules apply. Add Bid checks
 * the inputs and appends a PlayBid to list_playbid, which the RecyclerView adapter shows. Play Bid
 * sends one request per unplayed bid, and the shared pending counter decides which reply ends the
 * batch: the last success refreshes the balance and removes placed bids, and the last error
 * re-enables the button.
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
import androidx.cardview.widget.CardView;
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
import java.util.Map;

import org.json.JSONObject;

public class PlayBidActivity extends BaseActivity {

    private TextView tv_type, tv_closepana, tv_opendigit, tv_point;
    private RadioGroup platbid_radiogp;
    private RadioButton platbid_openradio, platbid_closeradio;
    private AlertDialog alertDialog;
    private RecyclerView rl_playbid;
    private Button btn_addbid, btn_playbid, btn_gamename, btn_date;
    private EditText edt_playbid_digit, edt_platbid_points, edt_closepana;
    private RelativeLayout rl_playbid_main;
    private String type_id, type;
    private CardView ll_playbid_session;
    private TextView tv_sessionhead;

    /**
     * Labels for the session dialog in SelectType; index 0 maps to "OPEN" and index 1 to "CLOSE".
     */
    CharSequence[] values = {" Open ", " Close "};
    /**
     * Allowed entries for the digit field, filled by setSuggestion; when it is empty,
     * checkValidNumber does no list check.
     */
    List<String> digit;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * game_type is compared with "Starline" to pick the layout, request fields and endpoint;
     * sub_type stays "NA" until a session is picked, which AddBid stores as "Open".
     */
    private String game_type = "", sub_type = "NA";
    private boolean isComplete = false;
    /** Requests sent and not yet answered; the batch ends with the last reply, whichever it is. */
    private int pending = 0;
    private String game_id, game_name;
    /**
     * The same list object is handed to PlayBidAdapter, so changes to it show after
     * notifyDataSetChanged; the listeners also capture indices into it.
     */
    private ArrayList<PlayBid> list_playbid;
    private PlayBidAdapter playBidAdapter;
    private LinearLayout ll_playbid_starline;
    private SpManager spManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_playbid, mBaseFrameContainer);
        spManager = ControllerManager.getInstance().getSpManager();
        GetIntent();
        setTitle(type);
        initView();
        setHomeMenuVisible(true);
    }

    /**
     * Records when the screen was left, as local time in MM/dd/yyyy HH:mm:ss, in shared
     * preferences.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();
        spManager.setLogoutTime(sdf.format(date));
    }

    /**
     * Must run before initView: type and type_id are dereferenced with equals there, so both
     * extras have to be present or onCreate throws.
     */
    public void GetIntent() {
        Intent intent = getIntent();
        type_id = intent.getStringExtra("type_id");
        type = intent.getStringExtra("type");
        game_id = intent.getStringExtra("game_id");
        game_name = intent.getStringExtra("game_name");
    }

    public void initView() {

        list_playbid = new ArrayList<>();
        tv_type = findViewById(R.id.tv_type);
        tv_opendigit = findViewById(R.id.tv_opendigit);
        tv_closepana = findViewById(R.id.tv_closepana);
        edt_closepana = findViewById(R.id.edt_closepana);
        platbid_openradio = findViewById(R.id.platbid_openradio);
        platbid_closeradio = findViewById(R.id.platbid_closeradio);
        platbid_radiogp = findViewById(R.id.platbid_radiogp);
        ll_playbid_starline = findViewById(R.id.ll_playbid_starline);
        btn_date = findViewById(R.id.btn_date);
        btn_gamename = findViewById(R.id.btn_gamename);
        tv_sessionhead = findViewById(R.id.tv_sessionhead);
        ll_playbid_session = findViewById(R.id.ll_playbid_session);
        rl_playbid = findViewById(R.id.rl_playbid);
        btn_addbid = findViewById(R.id.btn_addbid);
        btn_playbid = findViewById(R.id.btn_playbid);

        // Starline games show the date and game name row in place of the session heading; the date
        // is today's date formatted like 05-Mar-2024.
        if (game_type.equals("Starline")) {
            ll_playbid_starline.setVisibility(View.VISIBLE);
            tv_sessionhead.setVisibility(View.GONE);
            Date dt = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            btn_date.setText(dateFormat.format(dt));
            btn_gamename.setText(game_name);
        } else {
            ll_playbid_starline.setVisibility(View.GONE);
            tv_sessionhead.setVisibility(View.VISIBLE);

        }
        btn_playbid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All requests are sent back to back without waiting for replies, so responses can
                // come back in any order. isComplete only means the last request was sent, not
                // that it was answered. Bids already placed are not sent again.
                for (int i = 0; i < list_playbid.size(); i++) {
                    if (!list_playbid.get(i).isPlayed()) playBids(list_playbid.get(i), i);
                    if (i == list_playbid.size() - 1) {
                        isComplete = true;
                    }
                }
            }
        });

        tv_type.setText(type);
        rl_playbid_main = findViewById(R.id.rl_playbid_main);
        edt_platbid_points = findViewById(R.id.edt_platbid_points);
        autoCompleteTextView = findViewById(R.id.autocomplete);
        btn_addbid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Types "6" and "7" skip the digit check and instead require points and a close
                // pana before the wallet is checked.
                if (type_id.equals("6") || type_id.equals("7")) {
                    if (edt_platbid_points.getText().toString().isEmpty()) {
                        edt_platbid_points.requestFocus();
                        edt_platbid_points.setError("Enter Points");
                    } else if (edt_closepana.getText().toString().isEmpty()) {
                        edt_closepana.setError("Enter close pana");

                    } else if (Double.parseDouble(spManager.getWalletbalance()) < 1) {
                        Alert("Insufficient Wallet Points");

                    } else if (Double.parseDouble(spManager.getWalletbalance()) < Double.parseDouble(edt_platbid_points.getText().toString())) {
                        Alert("Insufficient Wallet Points");

                    } else {
                        AddBid();
                    }
                } else {
                    // Every other type must first pass checkValidNumber; types 1, 3, 4 and 5 then
                    // only need a chosen session, and the rest need points covered by the balance.
                    if (checkValidNumber()) {
                        if (type_id.equals("1") || type_id.equals("3") || type_id.equals("4") || type_id.equals("5")) {

                            // Non-Starline bids of these types need an open or close session; "NA"
                            // means none has been picked yet.
                            if (sub_type.equals("NA") && !game_type.equals("Starline")) {
                                tost.displayToastLONG("Select game type first");
                            } else {
                                AddBid();
                            }

                        } else {
                            if (edt_platbid_points.getText().toString().isEmpty()) {
                                edt_platbid_points.requestFocus();
                                edt_platbid_points.setError("Enter Points");
                            } else if (Double.parseDouble(spManager.getWalletbalance()) < 1) {
                                Alert("Insufficient Wallet Points");

                            } else if (Double.parseDouble(spManager.getWalletbalance()) < Double.parseDouble(edt_platbid_points.getText().toString())) {
                                Alert("Insufficient Wallet Points");

                            } else {
                                AddBid();
                            }

                        }

                    }

                }
            }
        });
        setSuggestion();
        ll_playbid_session = findViewById(R.id.ll_playbid_session);
        if (game_type.equals("Starline")) {
            ll_playbid_starline.setVisibility(View.VISIBLE);
            ll_playbid_session.setVisibility(View.GONE);
        } else if (type_id.equals("1") || type_id.equals("3") || type_id.equals("4") || type_id.equals("5") || type_id.equals("8") || type_id.equals("9") || type_id.equals("10") || type_id.equals("11")) {
            ll_playbid_starline.setVisibility(View.GONE);
            ll_playbid_session.setVisibility(View.VISIBLE);
        } else {
            ll_playbid_starline.setVisibility(View.GONE);
            ll_playbid_session.setVisibility(View.GONE);

        }

        platbid_radiogp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // The radio group is the path that sets sub_type to "OPEN" or "CLOSE"; checking
                // either one clears the "NA" default.
                if (i == R.id.platbid_openradio) {
                    sub_type = "OPEN";
                } else if (i == R.id.platbid_closeradio) {


                    sub_type = "CLOSE";

                }

            }
        });
    }

    /**
     * Builds a bid from the current inputs, appends it to the list and clears the digit and points
     * fields. The points text is stored as entered, so the later checks in the click handler are
     * the only limit on it.
     */
    private void AddBid() {
        PlayBid playBid = new PlayBid();
        playBid.setGame_id(game_id);
        playBid.setGame_name(game_name);
        playBid.setType(type_id);
        playBid.setAmount(edt_platbid_points.getText().toString());
        playBid.setChoice_number(autoCompleteTextView.getText().toString());
        playBid.setSession(sub_type.equals("NA") ? "Open" : sub_type);
        playBid.setType_id(type_id);

        list_playbid.add(playBid);
        // The first bid creates the layout manager and adapter around the shared list; later bids
        // only notify the existing adapter.
        if (list_playbid.size() == 1) {
            rl_playbid.setLayoutManager(new LinearLayoutManager(PlayBidActivity.this));
            playBidAdapter = new PlayBidAdapter(PlayBidActivity.this, list_playbid, game_type);
            rl_playbid.setAdapter(playBidAdapter);
        } else {
            playBidAdapter.notifyDataSetChanged();
        }
        Clearscreen();
    }

    /**
     * Returns false and marks the digit field with an error when the entry is empty or invalid.
     * For example, with type "Single Panna" the entry must appear in the single_pani array, while
     * "Single Digits" leaves the list empty and only the one-character filter applies.
     */
    public boolean checkValidNumber() {
        boolean check = true;
        if (autoCompleteTextView.getText().toString().isEmpty()) {
            autoCompleteTextView.setError("Enter Digits");
            autoCompleteTextView.requestFocus();
            check = false;
        } else {
            // Type "2" on a non-Starline game has no suggestion list, so only the length is
            // enforced: "7" fails and "07" passes.
            if (type_id.equals("2") && !game_type.equals("Starline")) {
                if (autoCompleteTextView.getText().toString().length() != 2) {
                    autoCompleteTextView.setError("please select valid digit");
                    autoCompleteTextView.requestFocus();
                    check = false;
                }
            } else {
                if (digit.size() > 0) {
                    if (!digit.contains(autoCompleteTextView.getText().toString())) {
                        autoCompleteTextView.setError("please select valid digit");
                        autoCompleteTextView.requestFocus();
                        check = false;

                    }
                }

            }

        }
        return check;
    }

    /**
     * Sends one bid. When the network check fails, a snackbar is shown and pending is left
     * unchanged, so that bid does not count toward the batch and stays unplayed for the next
     * press.
     */
    private void playBids(PlayBid playBid, final int i) {

        if (!getNetworkState()) {
            Snackbar.make(rl_playbid_main, "Check Network ", 3000).show();
        } else {
            // The button stays disabled until every request sent has been answered.
            btn_playbid.setEnabled(false);
            showProgressbar();
            // Counted before the request is queued, so a reply cannot bring pending to zero while
            // later bids in the same loop are still being sent.
            pending++;
            Map<String, String> bids = new HashMap<>();
            bids.put("game", game_id);
            bids.put("type", type_id);
            // Starline requests carry no session field; the rest send the session stored on the
            // bid.
            if (!game_type.equals("Starline")) {
                bids.put("session", playBid.getSession());
            }
            bids.put("choice_number", playBid.getChoice_number());
            bids.put("amount", playBid.getAmount());

            if (game_type.equals("Starline")) {
                // Both endpoints take the same map and get listeners bound to the bid's index,
                // which SuccessListener uses to mark that bid played.
                CommonController.getInstance().playStarline(bids, SuccessListener(i), ErrorListener(i));
            } else {
                CommonController.getInstance().playBid(bids, SuccessListener(i), ErrorListener(i));
            }
        }

    }

    /**
     * Replaces all input filters on the digit field with a single length limit.
     */
    public void setEditTextMaxLength(int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        autoCompleteTextView.setFilters(FilterArray);
    }

    /**
     * Sets the digit rules from the type's display name: digit types get a length limit, panna
     * types load their allowed values from string arrays, and sangam types relabel the two input
     * captions.
     */
    private void setSuggestion() {
        digit = new ArrayList<>();
        if (type.equals("Single Digits")) {
            setEditTextMaxLength(1);

        } else if (type.equals("Jodi Digits")) {
            setEditTextMaxLength(2);

        } else if (type.equals("Single Panna")) {


            digit = Arrays.asList(getResources().getStringArray(R.array.single_pani));

        } else if (type.equals("Double Panna")) {


            digit = Arrays.asList(getResources().getStringArray(R.array.double_pani));

        } else if (type.equals("Tripple Panna")) {

            digit = Arrays.asList(getResources().getStringArray(R.array.triple_pani));

        } else if (type.equals("Half Sangam")) {
            tv_opendigit.setText("Open Digit");
            tv_closepana.setText("Close Pana");
        } else if (type.equals("Full Sangam")) {
            tv_opendigit.setText("Open Pana");
            tv_closepana.setText("Close Pana");
        } else if (type.equals("SPDP")) {
            setEditTextMaxLength(1);
        }

        if (!type.equals("Jodi Digits") || !type.equals("Single Panna")) {

            ArrayAdapter<String> adapter = new ArrayAdapter<>(PlayBidActivity.this, R.layout.adapter_spinner, digit);
            autoCompleteTextView.setAdapter(adapter);
            // Suggestions appear after one typed character.
            autoCompleteTextView.setThreshold(1);


        }
    }

    /**
     * Shows a single-choice dialog that sets sub_type as items are tapped; OK only closes it.
     */
    private void SelectType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        builder.setTitle("Select Type");

        // Preselects the current session: "NA" gives -1 with nothing checked, "OPEN" gives 0,
        // "CLOSE" gives 1.
        int check = sub_type.equals("NA") ? -1 : sub_type.equals("OPEN") ? 0 : sub_type.equals("CLOSE") ? 1 : -1;

        builder.setSingleChoiceItems(values, check, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        sub_type = "OPEN";
                        break;
                    case 1:
                        sub_type = "CLOSE";
                        break;
                }

            }
        });


        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Completion depends on how many replies have arrived, not on the index of the bid. When this
     * is the last reply, it refreshes the balance, re-enables the button, shows the message and
     * drops the bids placed, keeping any that failed.
     */
    public Response.Listener<Bids> SuccessListener(final int index) {
        return new Response.Listener<Bids>() {
            @Override
            public void onResponse(Bids response) {
                // The index stays valid because nothing is removed from the list until pending
                // reaches zero.
                list_playbid.get(index).setPlayed(true);
                if (--pending == 0) {
                    // The progress bar shown in playBids is hidden by the balance listeners, so it
                    // stays up until the balance reply arrives.
                    updateBalance();
                    btn_playbid.setEnabled(true);
                    Alert(response.getMessage());
                    // Walks backward so that removing an item does not shift the ones not yet
                    // checked. With played flags true, false, true, indices 2 and 0 are removed
                    // and the failed bid stays. When the batch's last reply is an error, this pass
                    // does not run; the played bids stay in the list, are skipped on the next
                    // press, and are removed when a later batch ends in success.
                    for (int i = list_playbid.size() - 1; i >= 0; i--) {
                        if (list_playbid.get(i).isPlayed()) list_playbid.remove(i);
                    }
                    playBidAdapter.notifyDataSetChanged();
                }

            }
        };
    }

    /**
     * Any failure hides the progress bar, and re-enables the button when it is the last reply of
     * the batch. The server's JSON body with status and message is read from the localized
     * message, and a body that does not parse is caught and ignored.
     */
    private Response.ErrorListener ErrorListener(final int i) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    // Decrements pending and enables the button only if this was the final
                    // outstanding reply.
                    btn_playbid.setEnabled(--pending == 0);
                    hideProgressbar();
                    if (volleyError.getLocalizedMessage() != null) {
                        // The localized message is parsed as a JSON object; text that is not JSON
                        // throws, and the catch lets the type checks below still run.
                        JSONObject jsonObject = new JSONObject(volleyError.getLocalizedMessage());
                        jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        Alert(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                    // Network and timeout errors open a dialog from Alerts, while server and
                    // connection errors show a toast.
                    if (volleyError instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(PlayBidActivity.this, retryBTN);

                    } else if (volleyError instanceof ServerError) {
                        tost.displayToastLONG("Server error");
                    } else if (volleyError instanceof NoConnectionError) {
                        tost.displayToastLONG("Unable to connect server !");
                    } else if (volleyError instanceof TimeoutError) {

                        alertDialog = Alerts.timeoutErrorAlert(PlayBidActivity.this, retryBTN);
                    } else if (volleyError instanceof ParseError) {


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Asks for the new wallet balance if a network is connected or connecting; otherwise it hides
     * the progress bar and shows a toast.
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
        } else {
            CommonController.getInstance().getUpdatedBalance(balanceSuccessListener(), balanceErrorListener());
        }

    }

    public Response.Listener<Balance> balanceSuccessListener() {
        return new Response.Listener<Balance>() {
            @Override
            public void onResponse(Balance response) {

                hideProgressbar();
                // Stores the new balance, which later wallet checks in the Add Bid handler parse,
                // and updates the menu.
                spManager.setWalletbalance(response.getBalance());
                UpdateMenuBalance();
            }
        };
    }

    public Response.ErrorListener balanceErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressbar();
            }
        };
    }

    /**
     * Shows a message dialog with a fixed colored HTML title; closing it clears the inputs only
     * for the exact success message from the server.
     */
    private void Alert(final String msg) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PlayBidActivity.this, R.style.CustomDialogTheme);
        alertDialog.setMessage(msg);
        alertDialog.setTitle(Html.fromHtml("<font color='#03043a'>" + "Kalyan Bond" + "</font>"));
        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
                if (msg.equals("All Bids saved successfully.")) {
                    Clearscreen();
                }
            }
        });
        alertDialog.show();

    }

    /**
     * Resets the digit and points inputs after a bid is added or a batch succeeds; the close pana
     * field is not touched.
     */
    private void Clearscreen() {
        platbid_radiogp.setSelected(false);
        autoCompleteTextView.setText("");
        edt_platbid_points.setText("");
    }
}
