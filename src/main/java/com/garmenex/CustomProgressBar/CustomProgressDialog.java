/*
 * Shows a non-cancelable loading dialog with a message and a multi-color MaterialProgressBar, and
 * dismisses it later. show builds a second, themed CustomProgressDialog from mContext, inflates
 * view_material_progress into it, stores it in the dialog field and returns it; dismiss closes
 * whatever that field holds. So show must run on an instance made with the one-argument
 * constructor, the only one that sets mContext, and dismiss only acts after show has run.
 */
package com.garmenex.CustomProgressBar;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.garmenex.R;

public class CustomProgressDialog extends Dialog{
    MaterialProgressBar progress1;
    /**
     * The inner dialog that show creates and dismiss closes; it stays null until show runs.
     */
    CustomProgressDialog dialog;
    TextView tvLoadingText;
    Context mContext;
    /**
     * Constructor
     *
     * @param context
     */
    public CustomProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Constructor
     *
     * @param context
     * @param theme
     */
    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Display the dialog
     *
     * @param message Loading text
     * @return dialog Dialog Instance
     */
    public CustomProgressDialog show(CharSequence message) {
        dialog = new CustomProgressDialog(mContext, R.style.ProgressDialog);
        dialog.setContentView(R.layout.view_material_progress);
        progress1 = (MaterialProgressBar) dialog.findViewById(R.id.progress1);
        tvLoadingText = (TextView) dialog.findViewById(R.id.tv_loading_Text);
        tvLoadingText.setText(message);
        progress1.setColorSchemeResources(R.color.green, R.color.skyBlue, R.color.green, R.color.skyBlue);
        dialog.setCancelable(false);
        dialog.setTitle("Loading...");
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Dismiss the dialog
     *
     * @param message Loading text
     * @return dialog Dialog Instance
     */
    public CustomProgressDialog dismiss(CharSequence message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        return dialog;
    }

}
