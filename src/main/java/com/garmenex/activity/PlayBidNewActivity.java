/*
 * Runs the screen where the user enters and submits bids for one game, with the game and bid type
 * taken from the launching intent. onCreate builds list_bid, a fixed list of bid numbers that
 * depends on the type, then shows either a single bid page or ten tabbed pages. Amounts come back
 * through NotifyBids, which writes them into list_bid and keeps a running "RS <total>" label. The
 * add-bid button checks that total against the stored wallet balance and opens a preview;
 * confirming it sends one request per bid through CommonController, counted in pending. The reply
 * that brings pending to zero closes the batch, and when that reply is a success the balance is
 * refreshed and the list and pages are rebuilt.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garmenex.R;
import com.garmenex.adapter.PlayBidPreviewAdapter;
import com.garmenex.beans.Balance;
import com.garmenex.beans.Bids;
import com.garmenex.beans.PlayBidNew;
import com.garmenex.controller.CommonController;
import com.garmenex.controller.ControllerManager;
import com.garmenex.fragment.FragmentEight;
import com.garmenex.fragment.FragmentFive;
import com.garmenex.fragment.FragmentFour;
import com.garmenex.fragment.FragmentNine;
import com.garmenex.fragment.FragmentOne;
import com.garmenex.fragment.FragmentSeven;
import com.garmenex.fragment.FragmentSix;
import com.garmenex.fragment.FragmentThree;
import com.garmenex.fragment.FragmentTwo;
import com.garmenex.fragment.FragmentZero;
import com.garmenex.fragment.SinglePageBidFragmnet;
import com.garmenex.helper.Alerts;
import com.garmenex.manager.NotifyPlayBidActivity;
import com.garmenex.manager.SpManager;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements NotifyPlayBidActivity, so outside code can push amounts in through NotifyBids and ask
 * for a balance refresh through NotifyUpdateBalance. Every network reply is handled on listeners
 * created here, and they share the pending counter and list_bid.
 */
public class PlayBidNewActivity extends BaseActivity implements NotifyPlayBidActivity {

    /**
     * Looked up once in initView. card_totalbid is hidden for the single-page types, and
     * ll_openclose is hidden for Jodi Digits and Red Jodi.
     */
    private FrameLayout frame_playbid;
    private RadioGroup radio_group;
    public RadioButton radio_open;
    public RadioButton radio_close;
    private LinearLayout ll_openclose;
    private Button btn_addbid;
    private CardView card_totalbid;
    private TextView tv_totalbid;
    /**
     * Filled only by GetIntent and null when the extra is missing. type chooses both the list
     * built by generateList and the layout chosen by setGameLayout. openEndTime must read like
     * "hh:mm aa" for enableOpenClose to act on it.
     */
    private String type_id, type, game_id, game_name, openEndTime;
    private TextView tv_playbid_gametype;
    private TextView tv_playbid_date;
    private String game_type="";
    /**
     * Static, so it is shared by every instance and outlives this activity. Each screen starts it
     * from its radio in initView; the radio listener and enableOpenClose set it after that.
     */
    public static String session = "Open";
    /**
     * Holds the last network or timeout dialog returned by Alerts in the request error listener;
     * no other code in this class reads it.
     */
    private AlertDialog alertDialog;
    /**
     * Read from SpManager in initView and again at each add-bid click.
     */
    private Double walletBalance = 0.0;
    /**
     * Assigned in initView from the ControllerManager singleton. The add-bid check reads the
     * wallet balance from here, and balance replies write it back.
     */
    SpManager spManager;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Assigned only by addTabs. RefreshAllFragment reaches the ten tab pages through these fields
     * after a batch succeeds.
     */
    private FragmentZero fragmentZero;
    private FragmentOne fragmentOne;
    private FragmentTwo fragmentTwo;
    private FragmentThree fragmentThree;
    private FragmentFour fragmentFour;
    private FragmentFive fragmentFive;
    private FragmentSix fragmentSix;
    private FragmentSeven fragmentSeven;
    private FragmentEight fragmentEight;
    private FragmentNine fragmentNine;
    /**
     * Master list of bid entries for this screen. NotifyBids writes amounts into it, the add-bid
     * click and preview read it, and the success listener marks entries played by index.
     * generateList replaces the whole list, which drops every amount and played flag.
     */
    public ArrayList<PlayBidNew> list_bid;
    /**
     * Requests of the last Play click not yet answered. The reply that brings it to 0 ends that
     * batch, whatever its index.
     */
    private int pending = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the calls below matters. GetIntent must run first because generateList and
        // initView both read type. enableOpenClose must come after initView because it uses the
        // radios that initView looks up.
        super.onCreate(savedInstanceState);
        // Inflates this screen's layout into the container provided by BaseActivity, so the
        // findViewById calls in initView can find its views.
        getLayoutInflater().inflate(R.layout.activity_playbidnew, mBaseFrameContainer);
        GetIntent();
        generateList();
        initView();
        enableOpenClose();
        setHomeMenuVisible(true);
        setTitle(game_name);
    }

    /**
     * Always starts from a new list, and no amount is set here. Single Pana gets 120 entries in
     * ten groups of twelve; every other type gets 90 entries in ten groups of nine. NotifyBids
     * matches entries by this bid number text.
     */
    private void generateList() {
        list_bid = new ArrayList<>();
        // The comparison ignores case, and calling it on type means the intent must carry a "type"
        // extra.
        if (type.equalsIgnoreCase("Single Pana")){
            PlayBidNew playBidNew = new PlayBidNew();
            playBidNew.setBidNo("127");
            PlayBidNew playBidNew1 = new PlayBidNew();
            playBidNew1.setBidNo("136");
            PlayBidNew playBidNew2 = new PlayBidNew();
            playBidNew2.setBidNo("145");
            PlayBidNew playBidNew3 = new PlayBidNew();
            playBidNew3.setBidNo("190");
            PlayBidNew playBidNew4 = new PlayBidNew();
            playBidNew4.setBidNo("235");
            PlayBidNew playBidNew5 = new PlayBidNew();
            playBidNew5.setBidNo("280");
            PlayBidNew playBidNew6 = new PlayBidNew();
            playBidNew6.setBidNo("370");
            PlayBidNew playBidNew7 = new PlayBidNew();
            playBidNew7.setBidNo("389");
            PlayBidNew playBidNew8 = new PlayBidNew();
            playBidNew8.setBidNo("460");
            PlayBidNew playBidNew9 = new PlayBidNew();
            playBidNew9.setBidNo("479");
            PlayBidNew playBidNew10 = new PlayBidNew();
            playBidNew10.setBidNo("569");
            PlayBidNew playBidNew11 = new PlayBidNew();
            playBidNew11.setBidNo("578");

            list_bid.add(playBidNew);
            list_bid.add(playBidNew1);
            list_bid.add(playBidNew2);
            list_bid.add(playBidNew3);
            list_bid.add(playBidNew4);
            list_bid.add(playBidNew5);
            list_bid.add(playBidNew6);
            list_bid.add(playBidNew7);
            list_bid.add(playBidNew8);
            list_bid.add(playBidNew9);
            list_bid.add(playBidNew10);
            list_bid.add(playBidNew11);

            PlayBidNew playBidNew01 = new PlayBidNew();
            playBidNew01.setBidNo("137");
            PlayBidNew playBidNew02 = new PlayBidNew();
            playBidNew02.setBidNo("128");
            PlayBidNew playBidNew03 = new PlayBidNew();
            playBidNew03.setBidNo("146");
            PlayBidNew playBidNew04 = new PlayBidNew();
            playBidNew04.setBidNo("236");
            PlayBidNew playBidNew05 = new PlayBidNew();
            playBidNew05.setBidNo("245");
            PlayBidNew playBidNew06 = new PlayBidNew();
            playBidNew06.setBidNo("290");
            PlayBidNew playBidNew07 = new PlayBidNew();
            playBidNew07.setBidNo("380");
            PlayBidNew playBidNew08 = new PlayBidNew();
            playBidNew08.setBidNo("470");
            PlayBidNew playBidNew09 = new PlayBidNew();
            playBidNew09.setBidNo("489");
            PlayBidNew playBidNew010 = new PlayBidNew();
            playBidNew010.setBidNo("560");
            PlayBidNew playBidNew011 = new PlayBidNew();
            playBidNew011.setBidNo("678");
            PlayBidNew playBidNew012 = new PlayBidNew();
            playBidNew012.setBidNo("579");

            list_bid.add(playBidNew01);
            list_bid.add(playBidNew02);
            list_bid.add(playBidNew03);
            list_bid.add(playBidNew04);
            list_bid.add(playBidNew05);
            list_bid.add(playBidNew06);
            list_bid.add(playBidNew07);
            list_bid.add(playBidNew08);
            list_bid.add(playBidNew09);
            list_bid.add(playBidNew010);
            list_bid.add(playBidNew011);
            list_bid.add(playBidNew012);

            PlayBidNew playBidNew13 = new PlayBidNew();
            playBidNew13.setBidNo("129");
            PlayBidNew playBidNew23= new PlayBidNew();
            playBidNew23.setBidNo("138");
            PlayBidNew playBidNew33 = new PlayBidNew();
            playBidNew33.setBidNo("147");
            PlayBidNew playBidNew43 = new PlayBidNew();
            playBidNew43.setBidNo("156");
            PlayBidNew playBidNew53 = new PlayBidNew();
            playBidNew53.setBidNo("237");
            PlayBidNew playBidNew63 = new PlayBidNew();
            playBidNew63.setBidNo("246");
            PlayBidNew playBidNew73 = new PlayBidNew();
            playBidNew73.setBidNo("345");
            PlayBidNew playBidNew83 = new PlayBidNew();
            playBidNew83.setBidNo("390");
            PlayBidNew playBidNew93 = new PlayBidNew();
            playBidNew93.setBidNo("480");
            PlayBidNew playBidNew103 = new PlayBidNew();
            playBidNew103.setBidNo("570");
            PlayBidNew playBidNew113 = new PlayBidNew();
            playBidNew113.setBidNo("589");
            PlayBidNew playBidNew123 = new PlayBidNew();
            playBidNew123.setBidNo("679");

            list_bid.add(playBidNew13);
            list_bid.add(playBidNew23);
            list_bid.add(playBidNew33);
            list_bid.add(playBidNew43);
            list_bid.add(playBidNew53);
            list_bid.add(playBidNew63);
            list_bid.add(playBidNew73);
            list_bid.add(playBidNew83);
            list_bid.add(playBidNew93);
            list_bid.add(playBidNew103);
            list_bid.add(playBidNew113);
            list_bid.add(playBidNew123);

            PlayBidNew playBidNew63e = new PlayBidNew();
            playBidNew63e.setBidNo("247");
            PlayBidNew playBidNew193= new PlayBidNew();
            playBidNew193.setBidNo("490");
            PlayBidNew playBidNew53e = new PlayBidNew();
            playBidNew53e.setBidNo("238");
            PlayBidNew playBidNew183 = new PlayBidNew();
            playBidNew183.setBidNo("580");
            PlayBidNew playBidNew13e = new PlayBidNew();
            playBidNew13e.setBidNo("120");
            PlayBidNew playBidNew43e= new PlayBidNew();
            playBidNew43e.setBidNo("157");
            PlayBidNew playBidNew73e = new PlayBidNew();
            playBidNew73e.setBidNo("256");
            PlayBidNew playBidNew173 = new PlayBidNew();
            playBidNew173.setBidNo("670");
            PlayBidNew playBidNew23e = new PlayBidNew();
            playBidNew23e.setBidNo("139");
            PlayBidNew playBidNew33e = new PlayBidNew();
            playBidNew33e.setBidNo("148");
            PlayBidNew playBidNew83e = new PlayBidNew();
            playBidNew83e.setBidNo("346");
            PlayBidNew playBidNew203 = new PlayBidNew();
            playBidNew203.setBidNo("689");

            list_bid.add(playBidNew63e);
            list_bid.add(playBidNew193);
            list_bid.add(playBidNew53e);
            list_bid.add(playBidNew183);
            list_bid.add(playBidNew13e);
            list_bid.add(playBidNew43e);
            list_bid.add(playBidNew73e);
            list_bid.add(playBidNew173);
            list_bid.add(playBidNew23e);
            list_bid.add(playBidNew33e);
            list_bid.add(playBidNew83e);
            list_bid.add(playBidNew203);

            PlayBidNew playBidNew102e = new PlayBidNew();
            playBidNew102e.setBidNo("590");
            PlayBidNew playBidNew203e= new PlayBidNew();
            playBidNew203e.setBidNo("167");
            PlayBidNew playBidNew33ee = new PlayBidNew();
            playBidNew33ee.setBidNo("149");
            PlayBidNew playBidNew73er = new PlayBidNew();
            playBidNew73er.setBidNo("257");
            PlayBidNew playBidNew53et = new PlayBidNew();
            playBidNew53et.setBidNo("239");
            PlayBidNew playBidNew63ey = new PlayBidNew();
            playBidNew63ey.setBidNo("248");
            PlayBidNew playBidNew83eu = new PlayBidNew();
            playBidNew83eu.setBidNo("347");
            PlayBidNew playBidNew21a = new PlayBidNew();
            playBidNew21a.setBidNo("789");
            PlayBidNew playBidNew13f = new PlayBidNew();
            playBidNew13f.setBidNo("130");
            PlayBidNew playBidNew43f= new PlayBidNew();
            playBidNew43f.setBidNo("158");
            PlayBidNew playBidNew91a = new PlayBidNew();
            playBidNew91a.setBidNo("356");
            PlayBidNew playBidNew21as = new PlayBidNew();
            playBidNew21as.setBidNo("680");

            list_bid.add(playBidNew102e);
            list_bid.add(playBidNew203e);
            list_bid.add(playBidNew33ee);
            list_bid.add(playBidNew73er);
            list_bid.add(playBidNew53et);
            list_bid.add(playBidNew63ey);
            list_bid.add(playBidNew83eu);
            list_bid.add(playBidNew21a);
            list_bid.add(playBidNew13f);
            list_bid.add(playBidNew43f);
            list_bid.add(playBidNew91a);
            list_bid.add(playBidNew21as);


            PlayBidNew playBidNew31e = new PlayBidNew();
            playBidNew31e.setBidNo("168");
            PlayBidNew playBidNew71e= new PlayBidNew();
            playBidNew71e.setBidNo("267");
            PlayBidNew playBidNew81e = new PlayBidNew();
            playBidNew81e.setBidNo("348");
            PlayBidNew playBidNew6aee = new PlayBidNew();
            playBidNew6aee.setBidNo("249");
            PlayBidNew playBidNew4aee = new PlayBidNew();
            playBidNew4aee.setBidNo("140");
            PlayBidNew playBidNew5aee = new PlayBidNew();
            playBidNew5aee.setBidNo("159");
            PlayBidNew playBidNew10aet = new PlayBidNew();
            playBidNew10aet.setBidNo("456");
            PlayBidNew playBidNew11eu = new PlayBidNew();
            playBidNew11eu.setBidNo("690");
            PlayBidNew playBidNew3ae = new PlayBidNew();
            playBidNew3ae.setBidNo("230");
            PlayBidNew playBidNew5ae= new PlayBidNew();
            playBidNew5ae.setBidNo("258");
            PlayBidNew playBidNew9ea = new PlayBidNew();
            playBidNew9ea.setBidNo("357");
            PlayBidNew playBidNew121as = new PlayBidNew();
            playBidNew121as.setBidNo("780");

            list_bid.add(playBidNew31e);
            list_bid.add(playBidNew71e);
            list_bid.add(playBidNew81e);
            list_bid.add(playBidNew6aee);
            list_bid.add(playBidNew4aee);
            list_bid.add(playBidNew5aee);
            list_bid.add(playBidNew10aet);
            list_bid.add(playBidNew11eu);
            list_bid.add(playBidNew3ae);
            list_bid.add(playBidNew5ae);
            list_bid.add(playBidNew9ea);
            list_bid.add(playBidNew121as);

            PlayBidNew playBidNew31ey = new PlayBidNew();
            playBidNew31ey.setBidNo("169");
            PlayBidNew playBidNew62a= new PlayBidNew();
            playBidNew62a.setBidNo("150");
            PlayBidNew playBidNew9eai = new PlayBidNew();
            playBidNew9eai.setBidNo("358");
            PlayBidNew playBidNew8eai = new PlayBidNew();
            playBidNew8eai.setBidNo("349");
            PlayBidNew playBidNew1er = new PlayBidNew();
            playBidNew1er.setBidNo("123");
            PlayBidNew playBidNew41ey = new PlayBidNew();
            playBidNew41ey.setBidNo("178");
            PlayBidNew playBidNew7i = new PlayBidNew();
            playBidNew7i.setBidNo("268");
            PlayBidNew playBidNew10aiu = new PlayBidNew();
            playBidNew10aiu.setBidNo("367");
            PlayBidNew playBidNew5asi = new PlayBidNew();
            playBidNew5asi.setBidNo("240");
            PlayBidNew playBidNew6t = new PlayBidNew();
            playBidNew6t.setBidNo("259");
            PlayBidNew playBidNew11asi = new PlayBidNew();
            playBidNew11asi.setBidNo("457");
            PlayBidNew playBidNew121at = new PlayBidNew();
            playBidNew121at.setBidNo("790");

            list_bid.add(playBidNew31ey);
            list_bid.add(playBidNew62a);
            list_bid.add(playBidNew9eai);
            list_bid.add(playBidNew8eai);
            list_bid.add(playBidNew1er);
            list_bid.add(playBidNew41ey);
            list_bid.add(playBidNew7i);
            list_bid.add(playBidNew10aiu);
            list_bid.add(playBidNew5asi);
            list_bid.add(playBidNew6t);
            list_bid.add(playBidNew11asi);
            list_bid.add(playBidNew121at);

            PlayBidNew playBidNew4et = new PlayBidNew();
            playBidNew4et.setBidNo("250");
            PlayBidNew playBidNew6et= new PlayBidNew();
            playBidNew6et.setBidNo("278");
            PlayBidNew playBidNew9at = new PlayBidNew();
            playBidNew9at.setBidNo("368");
            PlayBidNew playBidNew2et = new PlayBidNew();
            playBidNew2et.setBidNo("160");
            PlayBidNew playBidNew7et = new PlayBidNew();
            playBidNew7et.setBidNo("340");
            PlayBidNew playBidNew8et = new PlayBidNew();
            playBidNew8et.setBidNo("359");
            PlayBidNew playBidNew10et = new PlayBidNew();
            playBidNew10et.setBidNo("458");
            PlayBidNew playBidNew12et = new PlayBidNew();
            playBidNew12et.setBidNo("890");
            PlayBidNew playBidNew1ee = new PlayBidNew();
            playBidNew1ee.setBidNo("124");
            PlayBidNew playBidNew3er= new PlayBidNew();
            playBidNew3er.setBidNo("179");
            PlayBidNew playBidNew5at = new PlayBidNew();
            playBidNew5at.setBidNo("269");
            PlayBidNew playBidNew11at = new PlayBidNew();
            playBidNew11at.setBidNo("467");

            list_bid.add(playBidNew4et);
            list_bid.add(playBidNew6et);
            list_bid.add(playBidNew9at);
            list_bid.add(playBidNew2et);
            list_bid.add(playBidNew7et);
            list_bid.add(playBidNew8et);
            list_bid.add(playBidNew10et);
            list_bid.add(playBidNew12et);
            list_bid.add(playBidNew1ee);
            list_bid.add(playBidNew3er);
            list_bid.add(playBidNew5at);
            list_bid.add(playBidNew11at);

            PlayBidNew playBidNew6aey = new PlayBidNew();
            playBidNew6aey.setBidNo("279");
            PlayBidNew playBidNew10aeu= new PlayBidNew();
            playBidNew10aeu.setBidNo("459");
            PlayBidNew playBidNew9aei = new PlayBidNew();
            playBidNew9aei.setBidNo("378");
            PlayBidNew playBidNew7ey = new PlayBidNew();
            playBidNew7ey.setBidNo("350");
            PlayBidNew playBidNew1asit = new PlayBidNew();
            playBidNew1asit.setBidNo("125");
            PlayBidNew playBidNew3ey = new PlayBidNew();
            playBidNew3ey.setBidNo("170");
            PlayBidNew playBidNew5eti = new PlayBidNew();
            playBidNew5eti.setBidNo("260");
            PlayBidNew playBidNew12ey = new PlayBidNew();
            playBidNew12ey.setBidNo("567");
            PlayBidNew playBidNew2et1 = new PlayBidNew();
            playBidNew2et1.setBidNo("134");
            PlayBidNew playBidNew4et1= new PlayBidNew();
            playBidNew4et1.setBidNo("189");
            PlayBidNew playBidNew8et1 = new PlayBidNew();
            playBidNew8et1.setBidNo("369");
            PlayBidNew playBidNew11et1 = new PlayBidNew();
            playBidNew11et1.setBidNo("468");

            list_bid.add(playBidNew6aey);
            list_bid.add(playBidNew10aeu);
            list_bid.add(playBidNew9aei);
            list_bid.add(playBidNew7ey);
            list_bid.add(playBidNew1asit);
            list_bid.add(playBidNew3ey);
            list_bid.add(playBidNew5eti);
            list_bid.add(playBidNew12ey);
            list_bid.add(playBidNew2et1);
            list_bid.add(playBidNew4et1);
            list_bid.add(playBidNew8et1);
            list_bid.add(playBidNew11et1);

            PlayBidNew playBidNew4ea = new PlayBidNew();
            playBidNew4ea.setBidNo("450");
            PlayBidNew playBidNew1error= new PlayBidNew();
            playBidNew1error.setBidNo("126");
            PlayBidNew playBidNew10aer = new PlayBidNew();
            playBidNew10aer.setBidNo("469");
            PlayBidNew playBidNew5ye = new PlayBidNew();
            playBidNew5ye.setBidNo("270");
            PlayBidNew playBidNew4aey = new PlayBidNew();
            playBidNew4aey.setBidNo("234");
            PlayBidNew playBidNew6ey = new PlayBidNew();
            playBidNew6ey.setBidNo("289");
            PlayBidNew playBidNew8ea = new PlayBidNew();
            playBidNew8ea.setBidNo("379");
            PlayBidNew playBidNew11aea = new PlayBidNew();
            playBidNew11aea.setBidNo("478");
            PlayBidNew playBidNew2er2 = new PlayBidNew();
            playBidNew2er2.setBidNo("135");
            PlayBidNew playBidNew3erw= new PlayBidNew();
            playBidNew3erw.setBidNo("180");
            PlayBidNew playBidNew7er = new PlayBidNew();
            playBidNew7er.setBidNo("360");
            PlayBidNew playBidNew12er = new PlayBidNew();
            playBidNew12er.setBidNo("568");

            list_bid.add(playBidNew4ea);
            list_bid.add(playBidNew1error);
            list_bid.add(playBidNew10aer);
            list_bid.add(playBidNew5ye);
            list_bid.add(playBidNew4aey);
            list_bid.add(playBidNew6ey);
            list_bid.add(playBidNew8ea);
            list_bid.add(playBidNew11aea);
            list_bid.add(playBidNew2er2);
            list_bid.add(playBidNew3erw);
            list_bid.add(playBidNew7er);
            list_bid.add(playBidNew12er);

        }else {
            // This branch serves every type other than Single Pana, including the single-page
            // types, which never show these entries in tabs.
            PlayBidNew playBidNew = new PlayBidNew();
            playBidNew.setBidNo("118");
            PlayBidNew playBidNew1 = new PlayBidNew();
            playBidNew1.setBidNo("226");
            PlayBidNew playBidNew2 = new PlayBidNew();
            playBidNew2.setBidNo("244");
            PlayBidNew playBidNew3 = new PlayBidNew();
            playBidNew3.setBidNo("299");
            PlayBidNew playBidNew4 = new PlayBidNew();
            playBidNew4.setBidNo("334");
            PlayBidNew playBidNew5 = new PlayBidNew();
            playBidNew5.setBidNo("488");
            PlayBidNew playBidNew6 = new PlayBidNew();
            playBidNew6.setBidNo("668");
            PlayBidNew playBidNew7 = new PlayBidNew();
            playBidNew7.setBidNo("677");
            PlayBidNew playBidNew8 = new PlayBidNew();
            playBidNew8.setBidNo("550");

            list_bid.add(playBidNew);
            list_bid.add(playBidNew1);
            list_bid.add(playBidNew2);
            list_bid.add(playBidNew3);
            list_bid.add(playBidNew4);
            list_bid.add(playBidNew5);
            list_bid.add(playBidNew6);
            list_bid.add(playBidNew7);
            list_bid.add(playBidNew8);

            PlayBidNew playBidNew01 = new PlayBidNew();
            playBidNew01.setBidNo("119");
            PlayBidNew playBidNew02 = new PlayBidNew();
            playBidNew02.setBidNo("155");
            PlayBidNew playBidNew03 = new PlayBidNew();
            playBidNew03.setBidNo("227");
            PlayBidNew playBidNew04 = new PlayBidNew();
            playBidNew04.setBidNo("335");
            PlayBidNew playBidNew05 = new PlayBidNew();
            playBidNew05.setBidNo("344");
            PlayBidNew playBidNew06 = new PlayBidNew();
            playBidNew06.setBidNo("399");
            PlayBidNew playBidNew07 = new PlayBidNew();
            playBidNew07.setBidNo("588");
            PlayBidNew playBidNew08 = new PlayBidNew();
            playBidNew08.setBidNo("669");
            PlayBidNew playBidNew09 = new PlayBidNew();
            playBidNew09.setBidNo("100");

            list_bid.add(playBidNew01);
            list_bid.add(playBidNew02);
            list_bid.add(playBidNew03);
            list_bid.add(playBidNew04);
            list_bid.add(playBidNew05);
            list_bid.add(playBidNew06);
            list_bid.add(playBidNew07);
            list_bid.add(playBidNew08);
            list_bid.add(playBidNew09);

            PlayBidNew playBidNew11 = new PlayBidNew();
            playBidNew11.setBidNo("110");
            PlayBidNew playBidNew12 = new PlayBidNew();
            playBidNew12.setBidNo("228");
            PlayBidNew playBidNew13 = new PlayBidNew();
            playBidNew13.setBidNo("255");
            PlayBidNew playBidNew14 = new PlayBidNew();
            playBidNew14.setBidNo("336");
            PlayBidNew playBidNew15 = new PlayBidNew();
            playBidNew15.setBidNo("499");
            PlayBidNew playBidNew16 = new PlayBidNew();
            playBidNew16.setBidNo("660");
            PlayBidNew playBidNew17 = new PlayBidNew();
            playBidNew17.setBidNo("688");
            PlayBidNew playBidNew18 = new PlayBidNew();
            playBidNew18.setBidNo("778");
            PlayBidNew playBidNew19 = new PlayBidNew();
            playBidNew19.setBidNo("200");

            list_bid.add(playBidNew11);
            list_bid.add(playBidNew12);
            list_bid.add(playBidNew13);
            list_bid.add(playBidNew14);
            list_bid.add(playBidNew15);
            list_bid.add(playBidNew16);
            list_bid.add(playBidNew17);
            list_bid.add(playBidNew18);
            list_bid.add(playBidNew19);

            PlayBidNew playBidNew21 = new PlayBidNew();
            playBidNew21.setBidNo("300");
            PlayBidNew playBidNew22 = new PlayBidNew();
            playBidNew22.setBidNo("355");
            PlayBidNew playBidNew23 = new PlayBidNew();
            playBidNew23.setBidNo("599");
            PlayBidNew playBidNew24 = new PlayBidNew();
            playBidNew24.setBidNo("445");
            PlayBidNew playBidNew25 = new PlayBidNew();
            playBidNew25.setBidNo("337");
            PlayBidNew playBidNew26 = new PlayBidNew();
            playBidNew26.setBidNo("788");
            PlayBidNew playBidNew27 = new PlayBidNew();
            playBidNew27.setBidNo("229");
            PlayBidNew playBidNew28 = new PlayBidNew();
            playBidNew28.setBidNo("779");
            PlayBidNew playBidNew29 = new PlayBidNew();
            playBidNew29.setBidNo("166");

            list_bid.add(playBidNew21);
            list_bid.add(playBidNew22);
            list_bid.add(playBidNew23);
            list_bid.add(playBidNew24);
            list_bid.add(playBidNew25);
            list_bid.add(playBidNew26);
            list_bid.add(playBidNew27);
            list_bid.add(playBidNew28);
            list_bid.add(playBidNew29);

            PlayBidNew playBidNew31 = new PlayBidNew();
            playBidNew31.setBidNo("400");
            PlayBidNew playBidNew32 = new PlayBidNew();
            playBidNew32.setBidNo("455");
            PlayBidNew playBidNew33 = new PlayBidNew();
            playBidNew33.setBidNo("220");
            PlayBidNew playBidNew34 = new PlayBidNew();
            playBidNew34.setBidNo("770");
            PlayBidNew playBidNew35 = new PlayBidNew();
            playBidNew35.setBidNo("446");
            PlayBidNew playBidNew36 = new PlayBidNew();
            playBidNew36.setBidNo("699");
            PlayBidNew playBidNew37 = new PlayBidNew();
            playBidNew37.setBidNo("112");
            PlayBidNew playBidNew38 = new PlayBidNew();
            playBidNew38.setBidNo("266");
            PlayBidNew playBidNew39 = new PlayBidNew();
            playBidNew39.setBidNo("338");

            list_bid.add(playBidNew31);
            list_bid.add(playBidNew32);
            list_bid.add(playBidNew33);
            list_bid.add(playBidNew34);
            list_bid.add(playBidNew35);
            list_bid.add(playBidNew36);
            list_bid.add(playBidNew37);
            list_bid.add(playBidNew38);
            list_bid.add(playBidNew39);

            PlayBidNew playBidNew41 = new PlayBidNew();
            playBidNew41.setBidNo("339");
            PlayBidNew playBidNew42 = new PlayBidNew();
            playBidNew42.setBidNo("889");
            PlayBidNew playBidNew43 = new PlayBidNew();
            playBidNew43.setBidNo("447");
            PlayBidNew playBidNew44 = new PlayBidNew();
            playBidNew44.setBidNo("799");
            PlayBidNew playBidNew45 = new PlayBidNew();
            playBidNew45.setBidNo("122");
            PlayBidNew playBidNew46 = new PlayBidNew();
            playBidNew46.setBidNo("177");
            PlayBidNew playBidNew47 = new PlayBidNew();
            playBidNew47.setBidNo("113");
            PlayBidNew playBidNew48 = new PlayBidNew();
            playBidNew48.setBidNo("366");
            PlayBidNew playBidNew49 = new PlayBidNew();
            playBidNew49.setBidNo("500");

            list_bid.add(playBidNew41);
            list_bid.add(playBidNew42);
            list_bid.add(playBidNew43);
            list_bid.add(playBidNew44);
            list_bid.add(playBidNew45);
            list_bid.add(playBidNew46);
            list_bid.add(playBidNew47);
            list_bid.add(playBidNew48);
            list_bid.add(playBidNew49);

            PlayBidNew playBidNew51 = new PlayBidNew();
            playBidNew51.setBidNo("600");
            PlayBidNew playBidNew52 = new PlayBidNew();
            playBidNew52.setBidNo("556");
            PlayBidNew playBidNew53 = new PlayBidNew();
            playBidNew53.setBidNo("330");
            PlayBidNew playBidNew54 = new PlayBidNew();
            playBidNew54.setBidNo("880");
            PlayBidNew playBidNew55 = new PlayBidNew();
            playBidNew55.setBidNo("448");
            PlayBidNew playBidNew56 = new PlayBidNew();
            playBidNew56.setBidNo("899");
            PlayBidNew playBidNew57 = new PlayBidNew();
            playBidNew57.setBidNo("114");
            PlayBidNew playBidNew58 = new PlayBidNew();
            playBidNew58.setBidNo("466");
            PlayBidNew playBidNew59 = new PlayBidNew();
            playBidNew59.setBidNo("277");

            list_bid.add(playBidNew51);
            list_bid.add(playBidNew52);
            list_bid.add(playBidNew53);
            list_bid.add(playBidNew54);
            list_bid.add(playBidNew55);
            list_bid.add(playBidNew56);
            list_bid.add(playBidNew57);
            list_bid.add(playBidNew58);
            list_bid.add(playBidNew59);

            PlayBidNew playBidNew61 = new PlayBidNew();
            playBidNew61.setBidNo("700");
            PlayBidNew playBidNew62 = new PlayBidNew();
            playBidNew62.setBidNo("557");
            PlayBidNew playBidNew63 = new PlayBidNew();
            playBidNew63.setBidNo("115");
            PlayBidNew playBidNew64 = new PlayBidNew();
            playBidNew64.setBidNo("566");
            PlayBidNew playBidNew65 = new PlayBidNew();
            playBidNew65.setBidNo("223");
            PlayBidNew playBidNew66 = new PlayBidNew();
            playBidNew66.setBidNo("377");
            PlayBidNew playBidNew67 = new PlayBidNew();
            playBidNew67.setBidNo("133");
            PlayBidNew playBidNew68 = new PlayBidNew();
            playBidNew68.setBidNo("188");
            PlayBidNew playBidNew69 = new PlayBidNew();
            playBidNew69.setBidNo("449");

            list_bid.add(playBidNew61);
            list_bid.add(playBidNew62);
            list_bid.add(playBidNew63);
            list_bid.add(playBidNew64);
            list_bid.add(playBidNew65);
            list_bid.add(playBidNew66);
            list_bid.add(playBidNew67);
            list_bid.add(playBidNew68);
            list_bid.add(playBidNew69);

            PlayBidNew playBidNew71 = new PlayBidNew();
            playBidNew71.setBidNo("800");
            PlayBidNew playBidNew72 = new PlayBidNew();
            playBidNew72.setBidNo("558");
            PlayBidNew playBidNew73 = new PlayBidNew();
            playBidNew73.setBidNo("440");
            PlayBidNew playBidNew74 = new PlayBidNew();
            playBidNew74.setBidNo("990");
            PlayBidNew playBidNew75 = new PlayBidNew();
            playBidNew75.setBidNo("233");
            PlayBidNew playBidNew76 = new PlayBidNew();
            playBidNew76.setBidNo("288");
            PlayBidNew playBidNew77 = new PlayBidNew();
            playBidNew77.setBidNo("224");
            PlayBidNew playBidNew78 = new PlayBidNew();
            playBidNew78.setBidNo("477");
            PlayBidNew playBidNew79 = new PlayBidNew();
            playBidNew79.setBidNo("116");

            list_bid.add(playBidNew71);
            list_bid.add(playBidNew72);
            list_bid.add(playBidNew73);
            list_bid.add(playBidNew74);
            list_bid.add(playBidNew75);
            list_bid.add(playBidNew76);
            list_bid.add(playBidNew77);
            list_bid.add(playBidNew78);
            list_bid.add(playBidNew79);

            PlayBidNew playBidNew81 = new PlayBidNew();
            playBidNew81.setBidNo("900");
            PlayBidNew playBidNew82 = new PlayBidNew();
            playBidNew82.setBidNo("559");
            PlayBidNew playBidNew83 = new PlayBidNew();
            playBidNew83.setBidNo("225");
            PlayBidNew playBidNew84 = new PlayBidNew();
            playBidNew84.setBidNo("577");
            PlayBidNew playBidNew85 = new PlayBidNew();
            playBidNew85.setBidNo("144");
            PlayBidNew playBidNew86 = new PlayBidNew();
            playBidNew86.setBidNo("199");
            PlayBidNew playBidNew87 = new PlayBidNew();
            playBidNew87.setBidNo("117");
            PlayBidNew playBidNew88 = new PlayBidNew();
            playBidNew88.setBidNo("667");
            PlayBidNew playBidNew89 = new PlayBidNew();
            playBidNew89.setBidNo("388");

            list_bid.add(playBidNew81);
            list_bid.add(playBidNew82);
            list_bid.add(playBidNew83);
            list_bid.add(playBidNew84);
            list_bid.add(playBidNew85);
            list_bid.add(playBidNew86);
            list_bid.add(playBidNew87);
            list_bid.add(playBidNew88);
            list_bid.add(playBidNew89);

        }
    }

    private void initView() {
        spManager=ControllerManager.getInstance().getSpManager();
        // An empty stored balance counts as 0. Any other text goes through Double.parseDouble, so
        // it must be a numeric string.
        walletBalance = spManager.getWalletbalance().isEmpty() ? 0 : Double.parseDouble(spManager.getWalletbalance());
        tv_playbid_gametype = findViewById(R.id.tv_playbid_gametype);
        tv_playbid_date = findViewById(R.id.tv_playbid_date);
        radio_group = findViewById(R.id.radio_group);
        radio_open = findViewById(R.id.radio_open);
        radio_close = findViewById(R.id.radio_close);

        ll_openclose = findViewById(R.id.ll_openclose);

        frame_playbid = findViewById(R.id.frame_playbid);
        card_totalbid = findViewById(R.id.card_totalbid);
        btn_addbid = findViewById(R.id.btn_addbid);
        tv_totalbid = findViewById(R.id.tv_totalbid);

        // Shows the current day as day-month-year, formatted with the device's default locale.
        Date dt = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        tv_playbid_date.setText(dateFormat.format(dt));

        // At this point the radios are still in their layout state. The time check in
        // enableOpenClose runs later and may switch to Close.
        String sessionLabel = radio_close.isChecked() ? "Close" : "Open";
        session = sessionLabel;
        tv_playbid_gametype.setText(type + "****" + sessionLabel);

        // Both Jodi types hide the Open/Close row, so their session stays whatever the radios and
        // enableOpenClose leave it as.
        if (type.equalsIgnoreCase("Jodi Digits")||type.equalsIgnoreCase("Red Jodi")) {
            ll_openclose.setVisibility(View.GONE);
        } else {
            ll_openclose.setVisibility(View.VISIBLE);
        }

        // Runs before enableOpenClose. The "session" argument handed to each page therefore
        // reflects the radio state before any switch to Close after the open end time.
        setGameLayout();

        // Checks the whole entered batch before any preview is shown. It rejects any amount below
        // 1, requires at least one amount, and requires the total to fit the wallet balance.
        btn_addbid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-read on each click because a balance reply may have stored a new value since
                // initView.
                walletBalance = spManager.getWalletbalance().isEmpty() ? 0 : Double.parseDouble(spManager.getWalletbalance());
                boolean isBidPlayed = false;
                Double amount = null;
                // Every non-empty amount is range-checked. Below 1 rejects the whole click;
                // otherwise the batch counts as played.
                for (int i=0;i<list_bid.size();i++){
                    if (list_bid.get(i).getBidAmount()!=null) {
                        // Integer.parseInt must succeed on every non-empty amount. For example,
                        // "0" shows the toast and stops the click, even if other amounts are
                        // valid.
                        if (!list_bid.get(i).getBidAmount().isEmpty() && Integer.parseInt(list_bid.get(i).getBidAmount())<1){
                            Toast.makeText(PlayBidNewActivity.this, "Bid amount should not below 1", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (list_bid.get(i).getBidAmount() != null && !list_bid.get(i).getBidAmount().isEmpty()) {
                            isBidPlayed = true;
                        }
                    }
                }
                // For example, with the label showing "RS 150", substring(2) gives " 150", which
                // Double.parseDouble accepts because it trims surrounding whitespace, giving
                // 150.0.
                if (isBidPlayed){
                    // total text has the form "RS <amount>"
                    String am = tv_totalbid.getText().toString().substring(2);
                    amount = Double.parseDouble(am);
                }

                if (!isBidPlayed) {
                    Toast.makeText(PlayBidNewActivity.this, "Play bid for at list one number", Toast.LENGTH_SHORT).show();
                }
                else if (amount > walletBalance) {
                    Toast.makeText(PlayBidNewActivity.this, "Total Bid Amount is Greater than Wallet Balance", Toast.LENGTH_SHORT).show();
                }
                else {
                    // All checks passed, so the preview dialog takes over, and nothing is sent
                    // until its Play card is tapped.
                    AlertBidDetails();
                }
            }
        });

        // RadioGroup reports programmatic checks too, so the setChecked call in enableOpenClose
        // also passes through here and sets the header and session to Close.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Keeps the static session and the header text in step with the checked radio; any
                // other id leaves both unchanged.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radio_open:
                        tv_playbid_gametype.setText(type + " **** Open");
                        session = "Open";
                        break;
                    case R.id.radio_close:
                        tv_playbid_gametype.setText(type + " **** Close");
                        session = "Close";
                        break;
                }
            }
        });

    }

    /**
     * Builds and shows the confirmation dialog for the current batch. Cancel only closes it, and
     * Play sends the listed bids.
     */
    private void AlertBidDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Bid Details");
        // Inflated with no parent; the builder attaches the view to the dialog it creates.
        View view = getLayoutInflater().inflate(R.layout.layout_previewbids, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        RecyclerView recycler_playbid = view.findViewById(R.id.recycler_playbid);
        CardView card_prevbid_cancel = view.findViewById(R.id.card_prevbid_cancel);
        CardView card_prevbid_play = view.findViewById(R.id.card_prevbid_play);

        // Only entries with a non-empty amount go into the preview and get sent. Untouched numbers
        // and bids already placed stay out.
        ArrayList<PlayBidNew> list_bidnew = new ArrayList<>();
        for (int i=0;i<list_bid.size();i++){
            // isPlayed is only reset when generateList rebuilds the list. If the batch ends on an
            // error reply, bids that succeeded stay marked and drop out of the next preview, while
            // failed bids keep their amounts and come back.
            if (list_bid.get(i).getBidAmount()!=null && !list_bid.get(i).getBidAmount().isEmpty() && !list_bid.get(i).isPlayed()){
                list_bidnew.add(list_bid.get(i));
            }
        }

        recycler_playbid.setLayoutManager(new LinearLayoutManager(this));
        // The preview adapter receives only the filtered sublist; its entries are the same objects
        // as in list_bid.
        PlayBidPreviewAdapter adapter = new PlayBidPreviewAdapter(this, list_bidnew);
        recycler_playbid.setAdapter(adapter);

        // Closing the dialog here keeps every entered amount, so the user can adjust and press
        // add-bid again.
        card_prevbid_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Sends the previewed bids. Nothing in this handler stops a second tap while the first
        // batch is pending, but the add-bid button that opens this dialog is disabled meanwhile.
        card_prevbid_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before any request starts, so the progress indicator
                // shown by playBids is not covered by the preview.
                dialog.dismiss();
                // playBids counts each request it sends, and each reply counts down.
                pending = 0;
                // One request per previewed bid. The index passed on is the bid's position in
                // list_bid.
                for (int i = 0; i < list_bidnew.size(); i++) {
                    if (list_bidnew.get(i).getBidAmount() != null) {
                        // The success listener marks the entry played at this position, so the
                        // position must still point at the same entry when the reply arrives. That
                        // holds because list_bid is rebuilt only when a batch finishes.
                        playBids(list_bidnew.get(i), list_bid.indexOf(list_bidnew.get(i)));
                    }
                }
            }
        });

        // Shown after both card listeners are attached, so every tap is handled.
        dialog.show();
    }

    /**
     * Picks the bid layout from type. Single Digits, Jodi Digits, Triple Pana and Red Jodi put one
     * SinglePageBidFragmnet in frame_playbid and hide the total card. Single Pana and Double Pana
     * build the tab pager. Any other type gets neither.
     */
    private void setGameLayout() {
        // Every single-page branch passes the same five arguments; only Red Jodi differs, in its
        // type_id.
        if (type.equalsIgnoreCase("Single Digits")) {
            frame_playbid.setVisibility(View.VISIBLE);
            card_totalbid.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("type_id", type_id);
            bundle.putString("type", type);
            bundle.putString("game_id", game_id);
            bundle.putString("game_name", game_name);
            // The session is taken from the radio as it stands now, before enableOpenClose runs.
            bundle.putString("session", radio_close.isChecked() ? "Close" : "Open");

            SinglePageBidFragmnet fragment = new SinglePageBidFragmnet();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes any page already in frame_playbid, so only one bid page is attached.
            fragmentTransaction.replace(R.id.frame_playbid, fragment);
            fragmentTransaction.commit();
        } else if (type.equalsIgnoreCase("Jodi Digits")) {
            frame_playbid.setVisibility(View.VISIBLE);
            card_totalbid.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("type_id", type_id);
            bundle.putString("type", type);
            bundle.putString("game_id", game_id);
            bundle.putString("game_name", game_name);
            bundle.putString("session", radio_close.isChecked() ? "Close" : "Open");

            SinglePageBidFragmnet fragment = new SinglePageBidFragmnet();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_playbid, fragment);
            fragmentTransaction.commit();
        } else if (type.equalsIgnoreCase("Single Pana")) {
            // Single Pana and Double Pana share the same ten tabs; only the list from generateList
            // differs between them.
            addTabs();
        } else if (type.equalsIgnoreCase("Double Pana")) {
            addTabs();
        } else if (type.equalsIgnoreCase("Triple Pana")) {
            frame_playbid.setVisibility(View.VISIBLE);
            card_totalbid.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("type_id", type_id);
            bundle.putString("type", type);
            bundle.putString("game_id", game_id);
            bundle.putString("game_name", game_name);
            bundle.putString("session", radio_close.isChecked() ? "Close" : "Open");

            SinglePageBidFragmnet fragment = new SinglePageBidFragmnet();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_playbid, fragment);
            fragmentTransaction.commit();
        }else if (type.equalsIgnoreCase("Red Jodi")){
            frame_playbid.setVisibility(View.VISIBLE);
            card_totalbid.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("type_id","11");
            bundle.putString("type", type);
            bundle.putString("game_id", game_id);
            bundle.putString("game_name", game_name);
            bundle.putString("session", radio_close.isChecked() ? "Close" : "Open");

            SinglePageBidFragmnet fragment = new SinglePageBidFragmnet();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_playbid, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Forces the Close session once the current time of day is past openEndTime, disabling the
     * Open radio so it cannot be picked again on this screen.
     */
    private void enableOpenClose() {
        try {
            Date mToday = new Date();
            // Locale.US keeps the AM/PM markers fixed, so parsing does not depend on the device
            // language.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
            String curTime = sdf.format(mToday);
            // Both values are parsed from a time-only pattern, so they fall on the same default
            // day and only the time of day is compared. For example, an end time of "11:30 AM" and
            // a current time of "02:15 PM" give after() true, which forces Close.
            Date endTime = sdf.parse(openEndTime);
            Date currentTime = sdf.parse(curTime);
            // after() is strict, so at the exact end minute the Open session is still allowed.
            if (currentTime.after(endTime)) {
                radio_open.setEnabled(false);
                radio_close.setChecked(true);
                session = "Close";
            }
        } catch (Exception e) {
            // Any exception here, for example from a missing end time or one in another format, is
            // only printed, and the radios stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * Builds the ten-tab pager for the pana types and keeps each page in a field for
     * RefreshAllFragment.
     */
    private void addTabs() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);

        // Linked before the adapter is set; the TabLayout then fills its tabs from the adapter's
        // page titles once setAdapter runs.
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive, so their views and
        // amounts survive switching between nearby tabs.
        viewPager.setOffscreenPageLimit(3);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // One Bundle object is handed to all ten pages, so they all receive identical arguments,
        // including the session as the radios stand now.
        Bundle bundle = new Bundle();
        bundle.putString("type_id", type_id);
        bundle.putString("type", type);
        bundle.putString("game_id", game_id);
        bundle.putString("game_name", game_name);
        bundle.putString("session",radio_close.isChecked()?"Close":"Open");

        fragmentZero = new FragmentZero();
        fragmentZero.setArguments(bundle);
        fragmentOne = new FragmentOne();
        fragmentOne.setArguments(bundle);
        fragmentTwo = new FragmentTwo();
        fragmentTwo.setArguments(bundle);
        fragmentThree= new FragmentThree();
        fragmentThree.setArguments(bundle);
        fragmentFour = new FragmentFour();
        fragmentFour.setArguments(bundle);
        fragmentFive = new FragmentFive();
        fragmentFive.setArguments(bundle);
        fragmentSix = new FragmentSix();
        fragmentSix.setArguments(bundle);
        fragmentSeven = new FragmentSeven();
        fragmentSeven.setArguments(bundle);
        fragmentEight = new FragmentEight();
        fragmentEight.setArguments(bundle);
        fragmentNine = new FragmentNine();
        fragmentNine.setArguments(bundle);
        // Pages are added as 1 through 9, then 0, so fragmentZero is the last tab at position 9
        // even though it is created first.
        adapter.addFrag(fragmentOne, "1");
        adapter.addFrag(fragmentTwo, "2");
        adapter.addFrag(fragmentThree, "3");
        adapter.addFrag(fragmentFour, "4");
        adapter.addFrag(fragmentFive, "5");
        adapter.addFrag(fragmentSix, "6");
        adapter.addFrag(fragmentSeven, "7");
        adapter.addFrag(fragmentEight, "8");
        adapter.addFrag(fragmentNine, "9");
        adapter.addFrag(fragmentZero, "0");
        viewPager.setAdapter(adapter);
    }

    /**
     * Copies the five extras into fields. Any missing extra leaves its field null, and onCreate
     * uses these fields straight after.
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
     * Serves pages and titles from two parallel lists, so the title for a page sits at the same
     * index as the page itself.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called for every page before the adapter is given to the ViewPager, because
         * getCount reads the list size.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    @Override
    public void NotifyUpdateBalance() {
        UpdateBalance();
    }


    /**
     * Shows a one-button message dialog with a themed, HTML-colored title.
     */
    private void Alert(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        alertDialog.setMessage(msg);
        // The title is HTML so the font tag can color it; Html.fromHtml turns it into styled text.
        alertDialog.setTitle(Html.fromHtml("<font color='#03043a'>Bid Club</font>"));
        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Only this exact success text refreshes the tab pages over the rebuilt bid list.
                // Any other message just closes the dialog.
                if (msg.equals("All Bids saved successfully.")) {
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            }
        });
        alertDialog.show();
    }


    @Override
    public void NotifyBids(String amount, String bidNo) {
        int total = 0;
        for (int i=0;i<list_bid.size();i++){
            // An entry with no match leaves the list unchanged, but the total is still recomputed
            // and written to the label.
            if (list_bid.get(i).getBidNo().equalsIgnoreCase(bidNo)){
                list_bid.get(i).setBidAmount(amount);
            }
        }
        for (int i=0;i<list_bid.size();i++){
            if (list_bid.get(i).getBidAmount()!=null){
                // An empty amount adds 0 and a null amount is skipped, so clearing a field lowers
                // the total. Non-empty text must parse as an int.
                int amt = list_bid.get(i).getBidAmount().isEmpty()?0:Integer.parseInt(list_bid.get(i).getBidAmount());
                total += amt;
            }
        }
        // The add-bid click reads this label back with substring(2), so it relies on this "RS "
        // prefix.
        tv_totalbid.setText("RS "+total);
    }

    /**
     * Sends one bid. The index i is passed to both listeners so the reply can find its entry in
     * list_bid.
     */
    private void playBids(PlayBidNew playBid,int i) {
        // An offline bid is neither sent nor counted in pending, so the batch can end before every
        // previewed bid has been tried.
        if (!getNetworkState()) {
            Toast.makeText(this, "Check Network ", Toast.LENGTH_SHORT).show();
        } else {
            // Disabled while requests are in flight. It is re-enabled by the last reply.
            btn_addbid.setEnabled(false);
            showProgressbar();
            // The Play loop runs within one click handler, so if replies are delivered on the main
            // thread, every increment in a batch happens before any reply is processed.
            pending++;
            // The request sends the intent's type_id, not the Red Jodi override, and the bid
            // number as "choice_number".
            Map<String, String> bids = new HashMap<>();
            bids.put("game", game_id);
            bids.put("type", type_id);
            // Reads the radio directly rather than the static session; both normally agree because
            // the radio listener updates session.
            bids.put("session", radio_close.isChecked() ? "Close" : "Open");
            bids.put("choice_number", playBid.getBidNo());
            bids.put("amount", playBid.getBidAmount());
            CommonController.getInstance().playBid(bids, SuccessListener(i), ErrorListener(i));
        }
    }

    /**
     * Creates the success listener bound to the index of one entry in list_bid. Each reply marks
     * its entry played, and only the reply that brings pending to 0 runs the finishing steps.
     */
    public Response.Listener<Bids> SuccessListener(int index) {
        return new Response.Listener<Bids>() {
            @Override
            public void onResponse(Bids response) {
                // The index is still valid because list_bid is replaced only in the finishing
                // steps below.
                list_bid.get(index).setPlayed(true);
                // finish up once the last reply of the batch arrives
                if (--pending == 0) {
                    UpdateBalance();
                    hideProgressbar();
                    tv_totalbid.setText("");
                    btn_addbid.setEnabled(true);
                    // The alert shows the message of whichever success reply happened to finish
                    // the batch. Alert refreshes the pager only if this text is its exact success
                    // message.
                    Alert(response.getMessage());
                    // Rebuilding here drops all amounts and played flags. The dialog's OK handler
                    // runs later, so the pager refresh there sees the new list.
                    generateList();
                    // Rebuilds each tab page's own list so the inputs match the freshly cleared
                    // list_bid.
                    RefreshAllFragment();
                }
            }
        };
    }

    /**
     * For each of the ten tab pages, clears its list, regenerates it and tells its adapter. A page
     * whose list_bid is still null is skipped, so it keeps whatever state it builds later.
     */
    private void RefreshAllFragment() {
        if (fragmentZero.list_bid!=null) {
            fragmentZero.list_bid.clear();
            fragmentZero.generateBidList();
            fragmentZero.adapter.notifyDataSetChanged();
        }
        if (fragmentOne.list_bid!=null) {
            fragmentOne.list_bid.clear();
            fragmentOne.generateBidList();
            fragmentOne.adapter.notifyDataSetChanged();
        }
        if (fragmentTwo.list_bid!=null) {
            fragmentTwo.list_bid.clear();
            fragmentTwo.generateBidList();
            fragmentTwo.adapter.notifyDataSetChanged();
        }
        if (fragmentThree.list_bid!=null) {
            fragmentThree.list_bid.clear();
            fragmentThree.generateBidList();
            fragmentThree.adapter.notifyDataSetChanged();
        }
        if (fragmentFour.list_bid!=null) {
            fragmentFour.list_bid.clear();
            fragmentFour.generateBidList();
            fragmentFour.adapter.notifyDataSetChanged();
        }
        if (fragmentFive.list_bid!=null) {
            fragmentFive.list_bid.clear();
            fragmentFive.generateBidList();
            fragmentFive.adapter.notifyDataSetChanged();
        }
        if (fragmentSix.list_bid!=null) {
            fragmentSix.list_bid.clear();
            fragmentSix.generateBidList();
            fragmentSix.adapter.notifyDataSetChanged();
        }
        if (fragmentSeven.list_bid!=null) {
            fragmentSeven.list_bid.clear();
            fragmentSeven.generateBidList();
            fragmentSeven.adapter.notifyDataSetChanged();
        }
        if (fragmentEight.list_bid!=null) {
            fragmentEight.list_bid.clear();
            fragmentEight.generateBidList();
            fragmentEight.adapter.notifyDataSetChanged();
        }
        if (fragmentNine.list_bid!=null) {
            fragmentNine.list_bid.clear();
            fragmentNine.generateBidList();
            fragmentNine.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the server for the current balance; the reply lands in balanceSuccessListener, which
     * stores it for the next add-bid check.
     */
    private void UpdateBalance() {

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, which counts here as not
        // connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            tost.displayToastLONG("Check Netwok Connection ");
        } else {
            CommonController.getInstance().getUpdatedBalance(balanceSuccessListener(), balanceErrorListener());
        }
    }

    /**
     * Creates the error listener for one bid. Unlike the success listener, it never marks the
     * entry played, so a failed bid keeps its amount and reappears in the next preview unless a
     * success reply finishes the batch and rebuilds the list.
     */
    private Response.ErrorListener ErrorListener(int i) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Counts the reply down and re-enables the button only when it was the last
                    // pending one. The progress indicator is hidden on every error, even while
                    // other requests are still out.
                    btn_addbid.setEnabled(--pending == 0);
                    hideProgressbar();
                    // The error's message is expected to be a JSON body. If it is not JSON or has
                    // no "status" or "message", the exception is only printed and no alert is
                    // shown.
                    if (error.getLocalizedMessage()!=null) {
                        JSONObject jsonObject = new JSONObject(error.getLocalizedMessage());
                        // The value is discarded; reading it only requires the key to be present
                        // before the message is shown.
                        jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        Alert(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                    // These instanceof checks run in order and the first match picks the feedback:
                    // a dialog for network and timeout errors, a toast for server and connection
                    // errors, and nothing for a parse error.
                    if (error instanceof NetworkError) {
                        alertDialog = Alerts.internetConnectionErrorAlert(PlayBidNewActivity.this, retryBTN);
                    } else if (error instanceof ServerError) {
                        Toast.makeText(PlayBidNewActivity.this, "Server error", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NoConnectionError) {
                        Toast.makeText(PlayBidNewActivity.this, "Unable to connect server !", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof TimeoutError) {
                        alertDialog = Alerts.timeoutErrorAlert(PlayBidNewActivity.this, retryBTN);
                    } else if (error instanceof ParseError) {
                        // parse errors are ignored
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Creates the listener for balance replies. It hides the progress indicator, stores the
     * returned balance text where initView and the add-bid click read it, and updates the balance
     * shown in the menu.
     */
    public Response.Listener<Balance> balanceSuccessListener() {
        return new Response.Listener<com.garmenex.beans.Balance>() {
            @Override
            public void onResponse(Balance balances) {
                hideProgressbar();
                spManager.setWalletbalance(balances.getBalance());
                UpdateMenuBalance();
            }
        };
    }

    /**
     * Creates the listener for a failed balance request. It only hides the progress indicator, so
     * the stored wallet balance keeps its previous value.
     */
    public Response.ErrorListener balanceErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressbar();
            }
        };
    }

}
