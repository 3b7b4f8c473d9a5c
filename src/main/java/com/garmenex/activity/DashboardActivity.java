/*
 * Sets up the home screen inside the base activity's frame, shows the default fragment and fills a
 * navigation drawer. addRow keeps two lists in step, so a row's position in rows is also the index
 * of its target in targets. A click reaches onItemClick through the DrawerAdapter; that method
 * closes the drawer and starts the target. A null target runs the share flow instead, which asks
 * the server for a link and then opens a chooser.
 */
package com.garmenex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garmenex.R;
import com.garmenex.adapter.DrawerAdapter;
import com.garmenex.beans.Drawer_List;
import com.garmenex.beans.ShareMe;
import com.garmenex.controller.CommonController;
import com.garmenex.fragment.Default_Fragment;

import java.util.ArrayList;

/**
 * Home screen after login: the drawer's rows open the other screens, share the app or log out.
 */
public class DashboardActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private DrawerLayout drawerLayout;
    private final ArrayList<Drawer_List> rows = new ArrayList<>();
    /**
     * Parallel to rows: entry i is the activity that row i opens, or null for the Share row.
     */
    private final ArrayList<Class<?>> targets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_dashboard, mBaseFrameContainer);
        setTitle(getString(R.string.app_name));
        drawerLayout = findViewById(R.id.drawer_layout);
        getSupportFragmentManager().beginTransaction().replace(R.id.dash_container, new Default_Fragment()).commit();

        addRow("My Profile", MyProfileActivity.class);
        addRow("Add Points", AddMoneyActivity.class);
        addRow("Withdraw Points", WithdrawMoneyActivity.class);
        addRow("Point Requests", MoneyRequestHistoryActivity.class);
        addRow("Bid History", BidHistoryActivity.class);
        addRow("Transactions", TransactionDetailsActivity.class);
        addRow("UPI Transactions", UpiTransaActivity.class);
        addRow("Help", HelpActivity.class);
        addRow("Starline", StarLineActivity.class);
        addRow("Starline Chart", StarlineChartActivity.class);
        addRow("Game Rates", RateActivity.class);
        // The null target marks this row for share() instead of an activity start.
        addRow("Share", null);
        addRow("Logout", LoginActivity.class);

        RecyclerView drawerList = findViewById(R.id.drawer_list);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        // Passing this as the listener routes the adapter's clicks to onItemClick.
        drawerList.setAdapter(new DrawerAdapter(this, rows, this));
    }

    private void addRow(String name, Class<?> target) {
        Drawer_List row = new Drawer_List();
        row.setImage_name(name);
        row.setImage_id(R.drawable.ic_drawer_item);
        rows.add(row);
        targets.add(target);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A negative position has no entry in targets, so it is ignored before any lookup.
        if (position < 0) {
            return;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        Class<?> target = targets.get(position);
        if (target == null) {
            share();
            return;
        }
        startActivity(new Intent(this, target));
        if (target == LoginActivity.class) {
            // Finishing after starting LoginActivity removes the dashboard from the back stack, so
            // pressing Back on the login screen does not return here.
            finish();
        }
    }

    private void share() {
        CommonController.getInstance().getShareUrl(new Response.Listener<ShareMe>() {
            @Override
            public void onResponse(ShareMe response) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // Only the first entry of the reply's share list is used as the shared text.
                send.putExtra(Intent.EXTRA_TEXT, response.getShareMe().get(0).getShareLink());
                startActivity(Intent.createChooser(send, "Share"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tost.displayToastLONG("Server error");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button opens the drawer instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
