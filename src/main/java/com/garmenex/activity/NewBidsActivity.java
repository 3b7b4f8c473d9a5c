/*
 * Presents a bid form for one game and one bet type, then submits the bid and refreshes the
 * wallet. The type string passed in the launching intent decides whether the Open/Close session
 * choice is shown, which choices fill the spinner, which list of patties a choice expands to, the
 * numeric type code and the endpoint the bid is posted to. A tap on the play button runs
 * validateBids, which checks the choice, the points and that points times the number of expanded
 * patties fits the stored wallet balance; playBids then posts the form map through
 * CommonController. The success callback resets the form and chains into updateBalance, whose
 * callbacks store the new balance and hide the progress bar, while the error callback re-enables
 * the button and reports the failure. The expanded patties live only as the text of tvBidPatti, so
 * that label is state shared by the spinner listener, validation and submission.
 */
package com.garmenex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.garmenex.R;
import com.garmenex.beans.Balance;
import com.garmenex.beans.Bids;
import com.garmenex.controller.CommonController;
import com.garmenex.controller.ControllerManager;
import com.garmenex.helper.Alerts;
import com.garmenex.manager.SpManager;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class NewBidsActivity extends BaseActivity {
    List<String> digit;
    CharSequence[] values = {" Open ", " Close "};
    private String game_type = "";
    /**
     * Session sent with every bid. It starts as OPEN and is changed by the radio listener, by
     * enableOpenClose and by the success reset.
     */
    private String subtype = "OPEN";
    private TextView tvBidPatti;
    /**
     * Filled from the intent extras in GetIntent. type drives every branch in this class, from
     * spinner contents to the request URL.
     */
    private String game_id = "", game_name = "", openEndTime = "", type = "", type_id = "";
    private RadioGroup platbid_radiogp;
    private RadioButton platbid_openradio, platbid_closeradio;
    private CardView ll_playbid_session;
    private Button btn_playbid;
    private EditText edt_platbid_points;
    private RelativeLayout rl_playbid_main;
    private SpManager spManager;
    /**
     * Holds the most recent dialog opened for a network or timeout error on a bid.
     */
    private AlertDialog alertDialog;


    /**
     * The intent extras must be read before setTitle and initView, since both use type and
     * initView branches on it to build the spinner. The layout is inflated into the base container
     * first so the findViewById calls in initView can find its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_new_bids, mBaseFrameContainer);
        spManager = ControllerManager.getInstance().getSpManager();
        GetIntent();
        setTitle(type);
        initView();

    }

    /**
     * Each time the screen leaves the foreground, the current time is stored as the logout time
     * through the preferences manager, formatted as month/day/year with 24-hour time in the
     * device's default locale.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();
        String formattedDate = sdf.format(date);
        spManager.setLogoutTime(formattedDate);
    }

    /**
     * Copies five string extras into fields. An extra that was not put on the intent comes back as
     * null, replacing the empty-string defaults. openEndTime is later parsed as a 12-hour time
     * such as 03:30 PM.
     */
    public void GetIntent() {
        Intent intent = getIntent();
        type_id = intent.getStringExtra("type_id");
        type = intent.getStringExtra("type");
        game_id = intent.getStringExtra("game_id");
        game_name = intent.getStringExtra("game_name");
        openEndTime = intent.getStringExtra("openEndTime");
    }

    /**
     * Binds the views and wires three listeners. enableOpenClose runs after the radio buttons are
     * bound but before the radio group's listener is attached, so it sets subtype itself rather
     * than relying on that listener.
     */
    public void initView() {
        TextView tv_playbid_date = findViewById(R.id.tv_playbid_date);
        ll_playbid_session = findViewById(R.id.ll_playbid_session);
        platbid_openradio = findViewById(R.id.platbid_openradio);
        platbid_closeradio = findViewById(R.id.platbid_closeradio);
        platbid_radiogp = findViewById(R.id.platbid_radiogp);
        spinner = findViewById(R.id.spinner);
        tvBidPatti = findViewById(R.id.tvBidPatti);
        btn_playbid = findViewById(R.id.btn_playbid);
        // A bid is sent only when validateBids passes. Validation also guarantees a
        // non-placeholder spinner position, which playBids needs because it strips the label
        // prefix.
        btn_playbid.setOnClickListener(view -> {
            if (validateBids()) {
                playBids();
            }
        });


        // The date shown is the device's current date as day-month-year. It is for display only
        // and is not sent with the bid.
        Date dt = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        tv_playbid_date.setText(dateFormat.format(dt));

        rl_playbid_main = findViewById(R.id.rl_playbid_main);

        edt_platbid_points = findViewById(R.id.edt_platbid_points);

        enableOpenClose();

        // Keeps subtype in step with the checked radio button. The values OPEN and CLOSE are sent
        // as the session field.
        platbid_radiogp.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.platbid_openradio) {
                subtype = "OPEN";
            } else if (checkedId == R.id.platbid_closeradio) {
                subtype = "CLOSE";
            }
        });


        // The session card is shown for four types only. For the others the card is gone, but
        // subtype still goes into the request, holding OPEN or the CLOSE that enableOpenClose set.
        if (type.equalsIgnoreCase("SP") || type.equalsIgnoreCase("DP") || type.equalsIgnoreCase("Cycle Patti") || type.equalsIgnoreCase("Family Panel")) {
            ll_playbid_session.setVisibility(View.VISIBLE);
        } else
            ll_playbid_session.setVisibility(View.GONE);

        // Position 0 of every list is the Select Patti placeholder, so spinner positions 1 to n
        // line up with the expansion branches below. For SP, position 3 is digit 2 and expands to
        // 129,138 and so on. A type that matches no branch leaves the array, and so the spinner,
        // empty.
        String[] arr = new String[0];

        if (type.equalsIgnoreCase("SP") || type.equalsIgnoreCase("DP")) {
            arr = new String[]{"Select Patti", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        } else if (type.equalsIgnoreCase("Red Jodi")) {
            arr = new String[]{"Select Patti", "00", "11", "22", "33", "44", "55", "66", "77", "88", "99",
                    "16", "61", "27", "72", "38", "83", "49", "94", "50", "05"};
        } else if (type.equalsIgnoreCase("Family Jodi")) {
            arr = new String[]{"Select Patti", "12", "13", "14", "15", "23", "24", "25", "34", "35", "45",};

        } else if (type.equalsIgnoreCase("Red Family Jodi")) {
            arr = new String[]{"Select Patti", "00", "11", "22", "33", "44"};
        } else if (type.equalsIgnoreCase("Family Panel")) {
            arr = new String[]{"Select Patti", "111", "112", "113", "114", "115", "122", "123", "124", "125", "133", "134", "135", "144", "145", "155",
                    "222", "223", "224", "225", "233", "234", "235", "244", "245", "255", "333", "334", "335", "344", "345", "355", "444", "445", "455", "555"};
        } else if (type.equalsIgnoreCase("Cycle Patti")) {
            arr = new String[]{"Select Patti", "00", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "22", "23", "24", "25", "26", "27", "28", "29", "30", "33", "34", "35", "36", "37", "38", "39", "40", "44", "45", "46", "47", "48", "49", "50", "55", "56", "57", "58", "59", "60", "66", "67", "68", "69", "70", "77", "78", "79", "80", "88", "89", "90", "99",};

        }
        // Each entry is drawn with the adapter_spinner row layout.
        ArrayAdapter ad = new ArrayAdapter(
                this, R.layout.adapter_spinner, arr);
        spinner.setAdapter(ad);
        // Each selection rewrites tvBidPatti as the 14-character prefix "Bet Patties : " followed
        // by the comma-separated patties for that position. validateBids and playBids read the
        // patties back with substring(14) and split on commas, so the prefix and separators must
        // stay exactly as written here.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder sets the bare label, which is 13 characters with no trailing
                // space. substring(14) would throw on it, which is why validateBids rejects
                // position 0 before it ever reads the label.
                if (i == 0) {
                    tvBidPatti.setText("Bet Patties :");
                }
                // Each SP position expands to 12 patties, so a bid of 10 points on any SP choice
                // costs 120.
                if (type.equalsIgnoreCase("SP")) {
                    if (i == 1) {
                        tvBidPatti.setText("Bet Patties : 127,136,145,190,235,280,370,389,460,479,569,578");
                    } else if (i == 2) {
                        tvBidPatti.setText("Bet Patties : 128,137,146,236,245,290,380,470,489,560,579,678");
                    } else if (i == 3) {
                        tvBidPatti.setText("Bet Patties : 129,138,147,156,237,246,345,390,480,570,589,679");
                    } else if (i == 4) {
                        tvBidPatti.setText("Bet Patties : 120,139,148,157,238,247,256,346,490,580,670,689");
                    } else if (i == 5) {
                        tvBidPatti.setText("Bet Patties : 130,149,158,167,239,248,257,347,356,590,680,789");
                    } else if (i == 6) {
                        tvBidPatti.setText("Bet Patties : 140,159,168,230,249,258,267,348,357,456,690,780");
                    } else if (i == 7) {
                        tvBidPatti.setText("Bet Patties : 123,150,169,178,240,259,268,349,358,367,457,790");
                    } else if (i == 8) {
                        tvBidPatti.setText("Bet Patties : 124,160,179,250,269,278,340,359,368,458,467,890");
                    } else if (i == 9) {
                        tvBidPatti.setText("Bet Patties : 125,134,170,189,260,279,350,369,378,459,468,567");
                    } else if (i == 10) {
                        tvBidPatti.setText("Bet Patties : 126,135,180,234,270,289,360,379,450,469,478,568");
                    }
                } else if (type.equalsIgnoreCase("DP")) {
                    if (i == 1) {
                        tvBidPatti.setText("Bet Patties : 118,226,244,299,334,488,550,668,677");
                    } else if (i == 2) {
                        tvBidPatti.setText("Bet Patties : 100,119,155,227,335,344,399,588,669");
                    } else if (i == 3) {
                        tvBidPatti.setText("Bet Patties : 110,200,228,255,336,499,660,688,778");
                    } else if (i == 4) {
                        tvBidPatti.setText("Bet Patties : 166,229,300,337,355,445,599,779,788");
                    } else if (i == 5) {
                        tvBidPatti.setText("Bet Patties : 112,220,266,400,446,455,699,770,338");
                    } else if (i == 6) {
                        tvBidPatti.setText("Bet Patties : 113,122,177,339,366,447,500,799,889");
                    } else if (i == 7) {
                        tvBidPatti.setText("Bet Patties : 114,277,330,448,466,556,600,880,899");
                    } else if (i == 8) {
                        tvBidPatti.setText("Bet Patties : 115,133,188,223,377,449,557,566,700");
                    } else if (i == 9) {
                        tvBidPatti.setText("Bet Patties : 116,224,233,288,440,477,558,800,990");
                    } else if (i == 10) {
                        tvBidPatti.setText("Bet Patties : 117,144,199,225,388,559,577,667,900");
                    }
                } else if (type.equalsIgnoreCase("Family Jodi")) {
                    if (i == 1) {
                        tvBidPatti.setText("Bet Patties : 12,17,21,26,62,67,71,76");
                    } else if (i == 2) {
                        tvBidPatti.setText("Bet Patties : 13,18,31,36,63,68,81,86");
                    } else if (i == 3) {
                        tvBidPatti.setText("Bet Patties : 14,19,41,46,64,69,91,96");
                    } else if (i == 4) {
                        tvBidPatti.setText("Bet Patties : 01,06,10,15,51,56,60,65");
                    } else if (i == 5) {
                        tvBidPatti.setText("Bet Patties : 23,28,32,37,73,78,82,87");
                    } else if (i == 6) {
                        tvBidPatti.setText("Bet Patties : 24,29,42,47,74,79,92,97");
                    } else if (i == 7) {
                        tvBidPatti.setText("Bet Patties : 02,07,20,25,52,57,70,75");
                    } else if (i == 8) {
                        tvBidPatti.setText("Bet Patties : 34,39,43,48,84,89,93,98");
                    } else if (i == 9) {
                        tvBidPatti.setText("Bet Patties : 03,08,30,35,53,58,80,85");
                    } else if (i == 10) {
                        tvBidPatti.setText("Bet Patties : 04,09,40,45,54,59,90,95");
                    }
                } else if (type.equalsIgnoreCase("Red Family Jodi")) {
                    if (i == 1) {
                        tvBidPatti.setText("Bet Patties : 00,55,05,50");
                    } else if (i == 2) {
                        tvBidPatti.setText("Bet Patties : 11,66,16,61");
                    } else if (i == 3) {
                        tvBidPatti.setText("Bet Patties : 22,77,27,72");
                    } else if (i == 4) {
                        tvBidPatti.setText("Bet Patties : 33,88,38,83");
                    } else if (i == 5) {
                        tvBidPatti.setText("Bet Patties : 44,99,49,94");
                    }
                } else if (type.equalsIgnoreCase("Cycle Patti")) {
                    if (i == 1) {
                        tvBidPatti.setText("Bet Patties : 100,200,300,400,500,600,700,800,900,000");
                    } else if (i == 2) {
                        tvBidPatti.setText("Bet Patties : 100,110,120,130,140,150,160,170,180,190");
                    } else if (i == 3) {
                        tvBidPatti.setText("Bet Patties : 110,111,112,113,114,115,116,117,118,119");
                    } else if (i == 4) {
                        tvBidPatti.setText("Bet Patties : 112,120,122,123,124,125,126,127,128,129");
                    } else if (i == 5) {
                        tvBidPatti.setText("Bet Patties : 113,123,130,133,134,135,136,137,138,139");
                    } else if (i == 6) {
                        tvBidPatti.setText("Bet Patties : 114,124,134,140,144,145,146,147,148,149");
                    } else if (i == 7) {
                        tvBidPatti.setText("Bet Patties : 115,125,135,145,150,155,156,157,158,159");
                    } else if (i == 8) {
                        tvBidPatti.setText("Bet Patties : 116,126,136,146,156,160,166,167,168,169");
                    } else if (i == 9) {
                        tvBidPatti.setText("Bet Patties : 117,127,137,147,157,167,170,177,178,179");
                    } else if (i == 10) {
                        tvBidPatti.setText("Bet Patties : 118,128,138,148,158,168,178,180,188,189");
                    } else if (i == 11) {
                        tvBidPatti.setText("Bet Patties : 119,129,139,149,159,169,179,189,190,199");
                    } else if (i == 12) {
                        tvBidPatti.setText("Bet Patties : 120,200,220,230,240,250,260,270,280,290");
                    } else if (i == 13) {
                        tvBidPatti.setText("Bet Patties : 122,220,223,224,225,226,227,228,229,222");
                    } else if (i == 14) {
                        tvBidPatti.setText("Bet Patties : 123,230,233,234,235,236,237,238,239,223");
                    } else if (i == 15) {
                        tvBidPatti.setText("Bet Patties : 124,240,244,245,246,247,248,249,224,234");
                    } else if (i == 16) {
                        tvBidPatti.setText("Bet Patties : 125,250,255,256,257,258,259,225,235,245");
                    } else if (i == 17) {
                        tvBidPatti.setText("Bet Patties : 126,260,266,267,268,269,226,236,246,256");
                    } else if (i == 18) {
                        tvBidPatti.setText("Bet Patties : 127,270,277,278,279,227,237,247,257,267");
                    } else if (i == 19) {
                        tvBidPatti.setText("Bet Patties : 128,280,288,289,228,238,248,258,268,278");
                    } else if (i == 20) {
                        tvBidPatti.setText("Bet Patties : 129,290,299,229,239,249,259,269,279,289");
                    } else if (i == 21) {
                        tvBidPatti.setText("Bet Patties : 130,230,300,330,340,350,360,370,380,390");
                    } else if (i == 22) {
                        tvBidPatti.setText("Bet Patties : 133,233,333,334,335,336,337,338,339,330");
                    } else if (i == 23) {
                        tvBidPatti.setText("Bet Patties : 134,234,334,340,344,345,346,347,348,349");
                    } else if (i == 24) {
                        tvBidPatti.setText("Bet Patties : 135,350,355,335,345,235,356,357,358,359");
                    } else if (i == 25) {
                        tvBidPatti.setText("Bet Patties : 136,360,366,336,346,356,367,368,369,236");
                    } else if (i == 26) {
                        tvBidPatti.setText("Bet Patties : 137,370,377,337,347,357,367,378,379,237");
                    } else if (i == 27) {
                        tvBidPatti.setText("Bet Patties : 138,380,388,238,338,348,358,368,378,389");
                    } else if (i == 28) {
                        tvBidPatti.setText("Bet Patties : 139,390,399,349,359,369,379,389,239,339");
                    } else if (i == 29) {
                        tvBidPatti.setText("Bet Patties : 140,240,340,400,440,450,460,470,480,490");
                    } else if (i == 30) {
                        tvBidPatti.setText("Bet Patties : 144,244,344,440,449,445,446,447,448,444");
                    } else if (i == 31) {
                        tvBidPatti.setText("Bet Patties : 145,245,345,450,456,457,458,459,445,455");
                    } else if (i == 32) {
                        tvBidPatti.setText("Bet Patties : 146,460,446,467,468,469,246,346,456,466");
                    } else if (i == 33) {
                        tvBidPatti.setText("Bet Patties : 147,470,447,478,479,247,347,457,467,477");
                    } else if (i == 34) {
                        tvBidPatti.setText("Bet Patties : 148,480,489,248,348,448,488,458,468,478");
                    } else if (i == 35) {
                        tvBidPatti.setText("Bet Patties : 149,490,499,449,459,469,479,489,249,349");
                    } else if (i == 36) {
                        tvBidPatti.setText("Bet Patties : 500,550,150,250,350,450,560,570,580,590");
                    } else if (i == 37) {
                        tvBidPatti.setText("Bet Patties : 155,556,557,558,559,255,355,455,555,550");
                    } else if (i == 38) {
                        tvBidPatti.setText("Bet Patties : 156,556,567,568,569,356,256,456,560,566");
                    } else if (i == 39) {
                        tvBidPatti.setText("Bet Patties : 157,257,357,457,557,578,579,570,567,577");
                    } else if (i == 40) {
                        tvBidPatti.setText("Bet Patties : 158,558,568,578,588,589,580,258,358,458");
                    } else if (i == 41) {
                        tvBidPatti.setText("Bet Patties : 159,259,359,459,559,569,579,589,590,599");
                    } else if (i == 42) {
                        tvBidPatti.setText("Bet Patties : 600,160,260,360,460,560,660,670,680,690");
                    } else if (i == 43) {
                        tvBidPatti.setText("Bet Patties : 660,667,668,669,666,166,266,366,466,566");
                    } else if (i == 44) {
                        tvBidPatti.setText("Bet Patties : 670,167,267,367,467,567,667,678,679,677");
                    } else if (i == 45) {
                        tvBidPatti.setText("Bet Patties : 680,688,668,678,168,268,368,468,568,689");
                    } else if (i == 46) {
                        tvBidPatti.setText("Bet Patties : 690,169,269,369,469,569,669,679,689,699");
                    } else if (i == 47) {
                        tvBidPatti.setText("Bet Patties : 700,170,270,370,470,570,670,770,780,790");
                    } else if (i == 48) {
                        tvBidPatti.setText("Bet Patties : 770,177,277,377,477,577,677,778,779,777");
                    } else if (i == 49) {
                        tvBidPatti.setText("Bet Patties : 178,278,378,478,578,678,778,788,789,780");
                    } else if (i == 50) {
                        tvBidPatti.setText("Bet Patties : 179,279,379,479,579,679,779,789,799,790");
                    } else if (i == 51) {
                        tvBidPatti.setText("Bet Patties : 180,280,380,480,580,680,780,880,800,890");
                    } else if (i == 52) {
                        tvBidPatti.setText("Bet Patties : 188,288,388,488,588,688,788,889,888,880");
                    } else if (i == 53) {
                        tvBidPatti.setText("Bet Patties : 189,289,389,489,589,689,789,889,890,899");
                    } else if (i == 54) {
                        tvBidPatti.setText("Bet Patties : 900,190,290,390,490,590,690,790,890,990");
                    } else if (i == 55) {
                        tvBidPatti.setText("Bet Patties : 199,299,399,499,599,699,799,899,990,999");
                    }
                } else if (type.equalsIgnoreCase("Family Panel")) {
                    if (i == 1) {
                        tvBidPatti.setText("Bet Patties : 111,116,166,666");
                    } else if (i == 2) {
                        tvBidPatti.setText("Bet Patties : 112,117,126,167,266,667");
                    } else if (i == 3) {
                        tvBidPatti.setText("Bet Patties : 113,118,136,168,366,668");
                    } else if (i == 4) {
                        tvBidPatti.setText("Bet Patties : 114,119,146,169,466,669");
                    } else if (i == 5) {
                        tvBidPatti.setText("Bet Patties : 110,115,156,160,566,660");
                    } else if (i == 6) {
                        tvBidPatti.setText("Bet Patties : 122,127,177,226,267,677");
                    } else if (i == 7) {
                        tvBidPatti.setText("Bet Patties : 123,128,137,178,236,268,367,678");
                    } else if (i == 8) {
                        tvBidPatti.setText("Bet Patties : 124,129,147,179,246,269,467,679");
                    } else if (i == 9) {
                        tvBidPatti.setText("Bet Patties : 120,125,157,170,256,260,567,670");
                    } else if (i == 10) {
                        tvBidPatti.setText("Bet Patties : 133,138,188,336,368,688");
                    } else if (i == 11) {
                        tvBidPatti.setText("Bet Patties : 134,139,148,189,346,369,468,689");
                    } else if (i == 12) {
                        tvBidPatti.setText("Bet Patties : 130,135,158,180,356,360,568,680");
                    } else if (i == 13) {
                        tvBidPatti.setText("Bet Patties : 144,149,199,446,469,699");
                    } else if (i == 14) {
                        tvBidPatti.setText("Bet Patties : 140,145,159,190,456,460,569,690");
                    } else if (i == 15) {
                        tvBidPatti.setText("Bet Patties : 100,150,155,556,560,600");
                    } else if (i == 16) {
                        tvBidPatti.setText("Bet Patties : 222,227,277,777");
                    } else if (i == 17) {
                        tvBidPatti.setText("Bet Patties : 223,228,237,278,377,778");
                    } else if (i == 18) {
                        tvBidPatti.setText("Bet Patties : 224,229,247,279,477,779");
                    } else if (i == 19) {
                        tvBidPatti.setText("Bet Patties : 220,225,257,270,577,770");
                    } else if (i == 20) {
                        tvBidPatti.setText("Bet Patties : 233,238,288,337,378,788");
                    } else if (i == 21) {
                        tvBidPatti.setText("Bet Patties : 234,239,248,289,347,379,478,789");
                    } else if (i == 22) {
                        tvBidPatti.setText("Bet Patties : 230,235,258,280,357,370,578,780");
                    } else if (i == 23) {
                        tvBidPatti.setText("Bet Patties : 244,249,299,447,479,799");
                    } else if (i == 24) {
                        tvBidPatti.setText("Bet Patties : 240,245,259,290,457,470,579,790");
                    } else if (i == 25) {
                        tvBidPatti.setText("Bet Patties : 200,250,255,557,570,700");
                    } else if (i == 26) {
                        tvBidPatti.setText("Bet Patties : 333,338,388,888");
                    } else if (i == 27) {
                        tvBidPatti.setText("Bet Patties : 334,339,348,389,488,889");
                    } else if (i == 28) {
                        tvBidPatti.setText("Bet Patties : 330,335,358,380,588,880");
                    } else if (i == 29) {
                        tvBidPatti.setText("Bet Patties : 344,349,399,448,489,899");
                    } else if (i == 30) {
                        tvBidPatti.setText("Bet Patties : 340,345,359,390,458,480,589,890");
                    } else if (i == 31) {
                        tvBidPatti.setText("Bet Patties : 300,350,355,558,580,800");
                    } else if (i == 32) {
                        tvBidPatti.setText("Bet Patties : 444,449,499,999");
                    } else if (i == 33) {
                        tvBidPatti.setText("Bet Patties : 440,445,459,490,599,990");
                    } else if (i == 34) {
                        tvBidPatti.setText("Bet Patties : 400,450,455,559,590,900");
                    } else if (i == 35) {
                        tvBidPatti.setText("Bet Patties : 000,500,550,555");
                    }
                } else if (type.equalsIgnoreCase("Red Jodi") && i > 0) {
                    // A Red Jodi bid covers the chosen jodi alone.
                    tvBidPatti.setText("Bet Patties : " + adapterView.getItemAtPosition(i));
                }
            }

            // Left empty: the label keeps whatever the last selection wrote.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Declared below its first use, which Java allows for fields. initView assigns it before any
     * listener can read it.
     */
    private Spinner spinner = null;


    /**
     * Checks run in order and the first failure wins: a patti must be chosen, then points entered,
     * then points of at least 1. Only then is the wallet compared. The stored balance is a string,
     * and an empty one counts as 0.
     */
    private boolean validateBids() {
        // The balance read below is the one balanceSuccessListener stores after each bid.
        spManager = ControllerManager.getInstance().getSpManager();
        Double walletBalance = spManager.getWalletbalance().isEmpty() ? 0 : Double.parseDouble(spManager.getWalletbalance());
        // Parsed before the checks so it is ready for the cost check. Empty text becomes 0 here,
        // and the empty case is then reported by its own branch below.
        Double point =  !edt_platbid_points.getText().toString().isEmpty()?Double.parseDouble(edt_platbid_points.getText().toString()):0;

        boolean check = true;
        if (spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Select Patti", Toast.LENGTH_LONG).show();
            check = false;
        } else if (edt_platbid_points.getText().toString().isEmpty()) {
            edt_platbid_points.setError("Enter Points");
            edt_platbid_points.requestFocus();
            check = false;
        } else if (point < 1) {
            edt_platbid_points.setError("Enter valid points");
            edt_platbid_points.requestFocus();
            check = false;
        }


        if (check) {
            // Cost is points times the number of comma-separated entries after the prefix. For DP
            // digit 1, which lists 9 patties, 20 points cost 180. A balance of 150 is refused and
            // 180 passes, since only a strictly smaller balance fails.
            String[] list = tvBidPatti.getText().toString().substring(14).split(",");
            Double totalAmount = point * ((double) list.length);
            if (walletBalance < totalAmount) {
                Toast.makeText(this, "Total Bid Points is Greater than Wallet Balance", Toast.LENGTH_SHORT).show();
                check = false;
            }
        }

        return check;
    }

    /**
     * Both times are formatted and parsed with the same hh:mm aa pattern, so each becomes a time
     * of day on the same base date and after() compares clock times only. openEndTime must use
     * this 12-hour US-locale form, e.g. 03:30 PM. If it is null or fails to parse, the exception
     * is caught and Open stays available.
     */
    private void enableOpenClose() {
        try {
            Date mToday = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
            String curTime = sdf.format(mToday);
            Date endTime = sdf.parse(openEndTime);

            Date currentTime = sdf.parse(curTime);

            // At 03:31 PM with an end of 03:30 PM, Open is disabled and Close checked. At exactly
            // 03:30 PM after() is false and Open stays. This method only disables Open and never
            // re-enables it.
            if (currentTime.after(endTime)) {

                platbid_openradio.setEnabled(false);
                platbid_closeradio.setChecked(true);
                // Set directly because on the first call, from initView, the radio group's
                // listener is not attached yet.
                subtype = "CLOSE";
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one request for the whole selection. choice_number carries every patty from the label
     * as one comma-separated string, and amount carries the raw points text per patty, not the
     * total checked in validateBids.
     */
    private void playBids() {

        // getNetworkState comes from the base class. When it reports no connection, nothing is
        // sent and the button stays enabled.
        if (!getNetworkState()) {
            Snackbar.make(rl_playbid_main, "Check Network ", 3000).show();
        } else {
            // The button stays disabled until the success or error callback re-enables it, which
            // blocks repeat submissions while the request is in flight.
            btn_playbid.setEnabled(false);
            showProgressbar();

            // substring(14) relies on validateBids having already rejected the placeholder, whose
            // shorter label would make it throw.
            String patties = tvBidPatti.getText().toString().substring(14);

            Map<String, String> bids = new HashMap<>();
            bids.put("game", game_id);
            bids.put("type", getType());
            bids.put("session", subtype);
            // Red Jodi sends the spinner's own entry. Its label holds that same single value, so
            // both sources agree.
            if (type.equalsIgnoreCase("Red Jodi")) {
                bids.put("choice_number", spinner.getSelectedItem().toString());
            } else {
                bids.put("choice_number", patties);

            }
            bids.put("amount", edt_platbid_points.getText().toString());

            // Each type posts to its own endpoint. The type names here must match those in getType
            // and initView for a bid to reach the right handler.
            String url = "";

            if (type.equalsIgnoreCase("SP")) {
                url = "https://bids.example/api/Bids_sp";
            } else if (type.equalsIgnoreCase("DP")) {
                url = "https://bids.example/api/Bids_dp";
            } else if (type.equalsIgnoreCase("Family Jodi")) {
                url = "https://bids.example/api/Bids_jodi_family";
            } else if (type.equalsIgnoreCase("Red Jodi")) {
                url = "https://bids.example/api/Bids_red_jodi";

            } else if (type.equalsIgnoreCase("Family Panel")) {
                url = "https://bids.example/api/Bids_panel_family";

            } else if (type.equalsIgnoreCase("Cycle Patti")) {
                url = "https://bids.example/api/Bids_cycle_patti";

            }


            // The reply is handled by SuccessListener or ErrorListener below, and both re-enable
            // the play button.
            CommonController.getInstance().playSPDP(bids, url
                    , SuccessListener(), ErrorListener());
        }

    }

    /**
     * Maps the type name to the numeric code sent as the type field, matching case-insensitively
     * like every other type check. Family Panel gives 12, and an unmatched name yields an empty
     * string.
     */
    private String getType() {
        String newtype = "";
        if (type.equalsIgnoreCase("SP")) {
            newtype = "8";
        } else if (type.equalsIgnoreCase("DP")) {
            newtype = "9";
        } else if (type.equalsIgnoreCase("Cycle Patti")) {
            newtype = "13";
        } else if (type.equalsIgnoreCase("Family Panel")) {
            newtype = "12";
        } else if (type.equalsIgnoreCase("Family Jodi")) {
            newtype = "10";
        } else if (type.equalsIgnoreCase("Red Jodi")) {
            newtype = "11";
        }

        return newtype;
    }

    /**
     * Resets the form to Open (Close again once the open end has passed) with no patti or points,
     * then refreshes the wallet. The progress bar is hidden by the balance callbacks, not here.
     */
    public Response.Listener<Bids> SuccessListener() {

        return response -> {

            // Checking Open fires the group listener, which already sets OPEN. enableOpenClose
            // must run after both so that its CLOSE wins once the open end has passed.
            platbid_openradio.setChecked(true);
            // Selecting the placeholder makes the spinner listener restore the bare label, so the
            // next bid must pick a patti again.
            spinner.setSelection(0);
            subtype = "OPEN";
            enableOpenClose();
            edt_platbid_points.setText("");
            // The refreshed balance is what the next validateBids compares against.
            updateBalance();
            btn_playbid.setEnabled(true);
            // Shows the server's message. Only the exact success text triggers Clearscreen when
            // the dialog's button is pressed.
            Alert(response.getMessage());
        };

    }

    /**
     * Handles a failed bid in two steps, each in its own try so that a failure in the first cannot
     * skip the second. First it re-enables the button, hides the progress bar and shows the
     * server's JSON message if there is one. Then it reacts to the Volley error class.
     */
    private Response.ErrorListener ErrorListener() {
        return error -> {
            try {
                btn_playbid.setEnabled(true);
                hideProgressbar();
                // The localized message is parsed as a JSON body. A missing status or message key,
                // or text that is not JSON, throws and is caught, so no message dialog appears.
                if (error.getLocalizedMessage() != null) {
                    JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                    jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    Alert(message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                // Network and timeout errors open dialogs from the Alerts helper and keep them in
                // alertDialog. Server and connection errors only show a long toast through tost.
                if (error instanceof NetworkError) {
                    alertDialog = Alerts.internetConnectionErrorAlert(this, retryBTN);
                } else if (error instanceof ServerError) {
                    tost.displayToastLONG("Server error");
                } else if (error instanceof NoConnectionError) {
                    tost.displayToastLONG("Unable to connect server !");
                } else if (error instanceof TimeoutError) {
                    alertDialog = Alerts.timeoutErrorAlert(this, retryBTN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    }


    /**
     * Checks connectivity before requesting the balance. If offline, the progress bar is hidden and
     * a toast is shown.
     */
    public void updateBalance() {
        boolean isConnected;
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means no default network is available. A network that is still
        // connecting counts as connected.
        isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            hideProgressbar();
            tost.displayToastLONG("Check Netwok Connection ");
        } else {
            // Each callback below hides the progress bar, as the offline branch does.
            CommonController.getInstance().getUpdatedBalance(balanceSuccessListener(),
                    balanceErrorListener());
        }
    }

    /**
     * Stores the new balance string for validateBids, then refreshes the balance shown in the
     * menu.
     */
    public Response.Listener<Balance> balanceSuccessListener() {
        return response -> {
            hideProgressbar();
            spManager.setWalletbalance(response.getBalance());
            UpdateMenuBalance();
        };
    }

    /**
     * On failure only the progress bar is hidden. The previously stored balance stays in place and
     * is used by the next validation.
     */
    public Response.ErrorListener balanceErrorListener() {
        return error -> {
            hideProgressbar();
        };
    }

    /**
     * Shows msg in a dialog with the custom theme and an HTML-colored title. Its OK button
     * dismisses the dialog and clears the form only when msg equals the success text exactly, case
     * included, so any other server wording leaves the form as it is.
     */
    private void Alert(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        alertDialog.setMessage(msg);
        alertDialog.setTitle(Html.fromHtml("<font color='#03043a'>Star Play</font>"));
        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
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
     * Empties the points field. setSelected(false) changes the radio group's view selection state,
     * which is separate from which radio button is checked, so the session choice is left as it
     * was.
     */
    private void Clearscreen() {
        platbid_radiogp.setSelected(false);
        edt_platbid_points.setText("");
    }
}
