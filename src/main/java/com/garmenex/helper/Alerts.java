/*
 * Builds and shows the app's "no internet" and "timeout" dialogs; both go through show and differ
 * only in their message text.
 */
package com.garmenex.helper;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.garmenex.R;

/**
 * The "no internet" and "timeout" dialogs. Each is shown here; its Retry button runs the caller's
 * listener.
 */
public class Alerts {

    public static AlertDialog internetConnectionErrorAlert(Context context, DialogInterface.OnClickListener retry) {
        return show(context, "Please check your internet connection and try again.", retry);
    }

    public static AlertDialog timeoutErrorAlert(Context context, DialogInterface.OnClickListener retry) {
        return show(context, "The server took too long to respond. Please try again.", retry);
    }

    /**
     * Each dialog has a single button, Retry. A click runs the caller's listener and the dialog
     * then dismisses itself, so a null listener simply closes it. The dialog is returned already
     * showing, so the caller can dismiss it early.
     */
    private static AlertDialog show(Context context, String message, DialogInterface.OnClickListener retry) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialogTheme)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton("Retry", retry)
                .create();
        dialog.show();
        return dialog;
    }
}
