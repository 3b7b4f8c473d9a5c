/*
 * Shows the bid types for one game as a three-column grid of image tiles. The game's id, name and
 * time from the launching intent are passed to BidDetailsAdapter. It also has helpers to open a
 * Telegram channel, preferring an installed client over the web, and to test whether a package is
 * installed.
 */
package com.garmenex.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.adapter.BidDetailsAdapter;
import com.garmenex.controller.ControllerManager;
import com.garmenex.manager.SpManager;

import java.util.ArrayList;
import java.util.List;

public class BidDetailsActivity extends BaseActivity {


    private ImageView iv_jodidigits, iv_starline,iv_singledigits, iv_telegram, iv_tripplepana, iv_doublepana, iv_singlpanna,iv_familypannel, iv_cp, iv_spdp, iv_redjodi, iv_halfsangam, iv_fullsangam;
    private RecyclerView recyclerView;
    private String game_id, game_name,time;
    private SpManager spManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_bid_details, mBaseFrameContainer);

        Intent intent = getIntent();
        // The three extras are read only when game_id is present; otherwise all stay null, and the
        // title and adapter get null.
        if (intent.hasExtra("game_id")) {
            game_id = intent.getStringExtra("game_id");
            game_name = intent.getStringExtra("game_name");
            time = intent.getStringExtra("time");
        }
        initView();
        setHomeMenuVisible(true);
        setTitle(game_name);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UpdateMenuBalance();
    }

    private void initView() {
        spManager = ControllerManager.getInstance().getSpManager();
        recyclerView = findViewById(R.id.recyclerView);


        // Thirteen tiles in the order given by the trailing indices; moving one changes the grid
        // position it occupies.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.singledigit);//0
        list.add(R.drawable.jodidigit);//1
        list.add(R.drawable.singlepana);//2
        list.add(R.drawable.doublepanna);//3
        list.add(R.drawable.triplepanna);//4
        list.add(R.drawable.familyjodi);//5
       list.add(R.drawable.redjodii);//6
        list.add(R.drawable.singleanksp);//7
        list.add(R.drawable.singleankdp);//8
        list.add(R.drawable.familypanel);//9
       list.add(R.drawable.cyclepatti);//10
        list.add(R.drawable.halfsangam);//11
        list.add(R.drawable.fullsangam);//12


        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the game fields as read from the intent, so null values pass through
        // unchanged.
        BidDetailsAdapter adapter = new BidDetailsAdapter(this, list,game_id,game_name,time);
        recyclerView.setAdapter(adapter);
    }

        // Opens the channel in an installed Telegram client, otherwise in the browser
        private void TelegramIntent() {
            Intent intent;
        try {
            // Checks two client packages in turn. When the second is also missing, its exception
            // reaches the outer catch and the web link is used.
            try {
                getPackageManager().getPackageInfo("org.telegram.messenger", 0);
            } catch (PackageManager.NameNotFoundException e) {
                getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
            }
            intent = new Intent("android.intent.action.VIEW", Uri.parse("tg://resolve?domain=" + "${"+spManager.getTelegramchannel()+"}"));
        } catch (PackageManager.NameNotFoundException e2) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.telegram.me/$"+spManager.getTelegramchannel()));
        }

        startActivity(intent);
    }
        private boolean appInstalledOrNot(String uri) {
            PackageManager pm = getPackageManager();
            boolean app_installed;
            try {
                // Any NameNotFoundException means the package is absent and gives false.
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            }
            catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            return app_installed;
        }
    }
