/*
 * Shows the installed version name, then sends the installed versionCode to a version check when a
 * network is available. A status of "true" opens the dashboard if SpManager reports a login, or
 * the login screen otherwise, and the splash finishes. Any other status opens a dialog whose two
 * buttons both exit the process. When offline, the check is skipped and the login screen opens.
 * Request errors show a dialog whose Retry repeats the check.
 */
package com.garmenex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garmenex.R;
import com.garmenex.beans.AppVersion;
import com.garmenex.controller.CommonController;
import com.garmenex.controller.ControllerManager;
import com.garmenex.helper.Alerts;
import com.garmenex.manager.SpManager;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    private SpManager spManager;
    /**
     * Set from the latest reply before UpdateApp runs, so the update button can read its URL.
     */
    private AppVersion appVersion;
    private TextView vcode;
    /**
     * Stays 0 if the package lookup fails.
     */
    private int versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        vcode=findViewById(R.id.tv_splash_vcode);
        try {
            // The lookup is for this app's own package. If it throws, the version label stays
            // empty and the check goes ahead with versionCode 0.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            vcode.setText(version);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        checkAppVersion();
    }

    private void checkAppVersion() {
        if (!getNetworkState()) {
            Toast.makeText(SplashActivity.this, "Check Network Connection", Toast.LENGTH_SHORT).show();
            // Offline, the app goes straight to LoginActivity without checking the version or the
            // login state.
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        } else {
            Map<String, String> ver = new HashMap<>();
            // currentversion is the installed package's versionCode.
            ver.put("currentversion", String.valueOf(versionCode));
            CommonController.getInstance().checkAppVersion(ver,SuccessListener(),ErrorListener());
        }
    }

    public Response.Listener<AppVersion> SuccessListener() {
        return new Response.Listener<AppVersion>() {
            @Override
            public void onResponse(AppVersion response) {
                appVersion = response;
                // Compared case-insensitively with "true". Any other value, for example "false",
                // leads to the update dialog.
                if (response.getStatus().equalsIgnoreCase("true")) {
                    spManager = ControllerManager.getInstance().getSpManager();
                    if (!spManager.isLoggedIn()) {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }else {
                        Intent i = new Intent(SplashActivity.this, DashboardActivity.class);
                        startActivity(i);
                    }
                    // Finishing removes the splash from the back stack, so pressing Back from the
                    // next screen does not return to it.
                    finish();
                } else{
                    UpdateApp();
                }
            }
        };
    }

    public Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure a dialog offers Retry, which runs the version check again.
                try {
                    DialogInterface.OnClickListener retryBTN = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkAppVersion();
                        }
                    };
                    // A timeout gets the timeout dialog, and every other error type gets the
                    // connection dialog.
                    if (error instanceof TimeoutError) {
                        Alerts.timeoutErrorAlert(SplashActivity.this, retryBTN);
                    } else {
                        Alerts.internetConnectionErrorAlert(SplashActivity.this, retryBTN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void UpdateApp(){
        AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(SplashActivity.this,R.style.CustomDialogTheme);
        alertDialog.setMessage("Please Update the application");
        String tl ="<font color='#102047'>"+getResources().getString(R.string.app_name)+"</font>";
        alertDialog.setTitle(Html.fromHtml(tl));
        alertDialog.setPositiveButton("Update Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Opens the server-supplied URL in whatever app handles ACTION_VIEW, then
                        // ends the process.
                        Intent WebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appVersion.getUrl()));
                        startActivity(WebIntent);
                        dialog.dismiss();
                        System.exit(0);
                        finish();
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                        // Cancel also ends the process, so the app cannot go past the splash
                        // without the update.
                        System.exit(0);
                        finish();
                    }
                });
        alertDialog.show();
    }

    public boolean getNetworkState() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // False when there is no active network. Otherwise true while that network is connected or
        // still connecting.
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }
}
