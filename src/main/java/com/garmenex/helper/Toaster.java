/*
 * Shows long toasts through the Context given at construction: either the platform's default toast
 * or a white one with black text near the bottom of the screen.
 */
package com.garmenex.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Long toasts: the plain one, and a white one with dark text.
 */
public class Toaster {
    private Context context;

    public Toaster(Context context) {
        this.context = context;
    }

    public void displayToastLONG(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void displayWhiteToastLONG(String message) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        text.setPadding(24, 16, 24, 16);
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        // setView replaces the default toast layout with the white TextView. The padding and the
        // 120 offset are raw pixels, not dp.
        toast.setView(text);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);
        toast.show();
    }
}
