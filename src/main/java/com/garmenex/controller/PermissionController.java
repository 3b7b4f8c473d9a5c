/*
 * Turns small integer ids into Android runtime permissions. It maps each id to a Manifest
 * permission name, then checks it with ContextCompat or requests it with ActivityCompat. Checks
 * report granted below Marshmallow, where runtime permission checks do not apply. A Snackbar
 * helper sends the user to this app's system settings page so a permission can be enabled by hand.
 */
package com.garmenex.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garmenex.R;
import com.garmenex.manager.SpManager;
import com.google.android.material.snackbar.Snackbar;

public class PermissionController {

    private static PermissionController permissionController = null;
    /**
     * Constructing this controller calls ControllerManager.getInstance(), so
     * ControllerManager.createInstance must already have run.
     */
    SpManager spManager = ControllerManager.getInstance().getSpManager();



    public static synchronized PermissionController getInstance() {
        if (permissionController == null) {
            permissionController = new PermissionController();
        }

        return permissionController;
    }



    /**
     * Ids 1 to 6 each map to one permission, and any other id returns an empty string. Example: 3
     * gives RECEIVE_SMS and 4 gives READ_PHONE_STATE.
     */
    public String getPermissionName(int permission_id) {

        String Name = "";

        if (permission_id == 1) {
            return Manifest.permission.READ_CONTACTS;
        }

        else  if (permission_id == 2) {
            return Manifest.permission.GET_ACCOUNTS;
        }

        else if (permission_id == 4) {
            return Manifest.permission.READ_PHONE_STATE;
        } else if (permission_id == 3) {
            return Manifest.permission.RECEIVE_SMS;
        }
        else if (permission_id == 5) {
            return Manifest.permission.READ_SMS;
        }
        else if (permission_id == 6) {
            return Manifest.permission.CALL_PHONE;
        }
        return Name;
    }

    /**
     * Maps ids position by position. Example: {1, 5} gives {READ_CONTACTS, READ_SMS}, and {1, 9}
     * gives {READ_CONTACTS, ""}.
     */
    public String[] getPermissionNameArray(int[] permission_id) {

        String[] Name = new String[permission_id.length];

        for (int i = 0; i < permission_id.length; i++) {
            Name[i] = getPermissionName(permission_id[i]);
        }

        return Name;
    }


    public boolean checkPermission(final Context context, int permission_id) {

        // Below API 23 the method returns true without consulting ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String Permission = getPermissionName(permission_id);

            int permission_Status = ContextCompat.checkSelfPermission(context, Permission);

            if (permission_Status != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public boolean checkMultiplePermission(final Context context, int[] permission_id) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Returns false at the first id that is not granted, without checking the rest. An
            // empty array returns true.
            for (int i = 0; i < permission_id.length; i++) {

                if (!checkPermission(context, permission_id[i])) {
                    return false;
                }

            }

        }
        return true;

    }


    public void RequestPermission(Context context, int permission_id) {

        String[] Permission = new String[]{getPermissionName(permission_id)};

        // The context must be an Activity, or the cast throws ClassCastException. The permission
        // id doubles as the request code, so the result callback receives it back, for example 5
        // for READ_SMS.
        ActivityCompat.requestPermissions((Activity) context, Permission, permission_id);
    }

    public void requestMultiplePermissions(Context context, int[] array_permission_id) {

        String[] Permission = getPermissionNameArray(array_permission_id);

        // Every batch request uses the fixed request code 100, whichever ids it contains.
        ActivityCompat.requestPermissions((Activity) context, Permission, 100);

    }

    public void showPermissionSnackBar(final Context context, View view)
    {
        Snackbar snackbar=Snackbar.make(view, "Allow Permission for better performance ", Snackbar.LENGTH_LONG).
                setAction("Open Setting", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI built from this app's package name makes the settings
                        // screen open on this app's own details page.
                        Uri uri=Uri.fromParts("package",context.getPackageName(),null);
                        intent.setData(uri);
                        context.startActivity(intent);

                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View snackbarView=snackbar.getView();
        // Looks up the Snackbar's message view by the snackbar_text id from the Material library
        // so its text color can be set to yellow.
        TextView textView=snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
}
