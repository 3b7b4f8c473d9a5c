/*
 * Shared base for the app's screens. It sets up the common layout with a toolbar, an empty frame
 * that subclasses inflate their own layout into, a Toaster and one reusable ProgressDialog, and it
 * shows the wallet balance from SpManager in the options menu. The login flag is read once in
 * onCreate, and the screen asks UpdateWalletBalance to refresh only when that flag is true. The
 * menu is kept after onCreateOptionsMenu so later calls can reach its items; before that, those
 * calls do nothing.
 */
package com.garmenex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garmenex.R;
import com.garmenex.controller.ControllerManager;
import com.garmenex.controller.PermissionController;
import com.garmenex.helper.Toaster;
import com.garmenex.manager.UpdateWalletBalance;

public class BaseActivity extends AppCompatActivity{
    private AlertDialog mBaseAlertDialog;
    protected FrameLayout mBaseFrameContainer;
    protected Toaster tost;
    private RelativeLayout rl_baseprogress;
    private ProgressDialog progress;
    private Toolbar toolbar;
    UpdateWalletBalance updateWalletBalance;
    Menu menu;
    /**
     * Read once in onCreate and never refreshed, so a login or logout elsewhere does not change it
     * for this screen.
     */
    boolean isLoogedIn=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        rl_baseprogress=findViewById(R.id.ll_progressBar);
        mBaseFrameContainer=findViewById(R.id.base_frame_container);
        tost=new Toaster(this);
        // One ProgressDialog per screen, reused by every show/hide pair.
        progress=new ProgressDialog(this);
        setUpToolBar();

        isLoogedIn=ControllerManager.getInstance().getSpManager().isLoggedIn();
        if(isLoogedIn){
            updateWalletBalance = ControllerManager.getInstance().getUpdateWalletBalance();
            updateWalletBalance.updateBalance();
        }
    }


    public void hideProgressbar(){
        progress.dismiss();

    }
    public void showProgressbar(){

        // Not cancelable, so the spinner stays until hideProgressbar is called, which each caller
        // must do on both success and failure.
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.setCancelable(false);
        progress.show();
    }

    public String getDeviceID() {
        // Returns null when the check fails, after starting the permission request, so callers
        // must handle null.
        if (PermissionController.getInstance().checkPermission(BaseActivity.this, 4)) {
            return "000000000000";
        } else {
            PermissionController.getInstance().RequestPermission(BaseActivity.this, 4);
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBaseAlertDialog!=null) {
            mBaseAlertDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBaseAlertDialog!=null) {
            mBaseAlertDialog.dismiss();
        }
    }


    public boolean getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false; a network that is still connecting already counts as
        // available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public void hideToolbar()
    {
        toolbar.setVisibility(View.GONE);
    }

    private void setUpToolBar() {
        toolbar = findViewById(R.id.toolbar_common);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wallet_menu, menu);
        // Kept so setHomeMenuVisible and UpdateMenuBalance can reach the items later; both do
        // nothing while it is null.
        this.menu=menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item=menu.findItem(R.id.wallet_balance);
        LinearLayout balanceLayout=(LinearLayout)item.getActionView();
        TextView tv_balance=balanceLayout.findViewById(R.id.tv_wallet_balance);
        tv_balance.setPadding(0,0,20,0);
        // The balance item is hidden on each prepare, while its text is still filled in below.
        item.setVisible(false);
        if(isLoogedIn){
            tv_balance.setText(getResources().getString(R.string.Rs)+ControllerManager.getInstance().getSpManager().getWalletbalance());
        }else {
            tv_balance.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The app's own home item opens DashboardActivity and closes this screen; the
            // toolbar's up arrow below only closes it.
            case R.id.home:
                startActivity(new Intent(BaseActivity.this,DashboardActivity.class));
                finish();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Takes a String, so calls with a String argument reach this overload rather than
     * Activity.setTitle(CharSequence). It re-attaches the toolbar before setting the title.
     */
    public void setTitle(String Title){
        setSupportActionBar( toolbar);
        getSupportActionBar().setTitle(Title);
    }

    public void setHomeMenuVisible(boolean visible){
        if(menu!=null){
            MenuItem item=menu.findItem(R.id.home);
            item.setVisible(visible);
        }
    }

    /**
     * Sets the same balance text as onPrepareOptionsMenu, for use after the menu exists, e.g. from
     * a subclass's onRestart.
     */
    public void UpdateMenuBalance(){
        if(menu!=null){
            MenuItem item=menu.findItem(R.id.wallet_balance);
            LinearLayout balanceLayout=(LinearLayout)item.getActionView();
            TextView tv_balance=balanceLayout.findViewById(R.id.tv_wallet_balance);
            if(isLoogedIn){
                tv_balance.setText(getResources().getString(R.string.Rs)+ControllerManager.getInstance().getSpManager().getWalletbalance());
            }else {
                tv_balance.setVisibility(View.GONE);
            }
        }

    }


}
