/*
 * Shows a help sentence that ends in the stored contact number and makes that number tappable,
 * opening the dialer with it. The number is read from SpManager once to build the text and again
 * inside the click handler, so the dialer gets the value current at tap time. Any exception while
 * building the text is caught and printed, leaving tv_text as the layout defines it.
 */
package com.garmenex.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.R;
import com.garmenex.controller.ControllerManager;
import com.garmenex.manager.SpManager;

public class HelpActivity extends BaseActivity {

    private SpManager spManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.layout_help, mBaseFrameContainer);

        spManager = ControllerManager.getInstance().getSpManager();
        try {
            String contact = spManager.getContactno();
            // If getContactno() returns null, the concatenation yields the text "null", but
            // contact.length() below then throws and the catch leaves tv_text unset.
            SpannableString ss = new SpannableString("If you would like to apply for a point withdrawl request " +
                    "you would need to contact " + contact);
            // The span covers the last contact.length() characters: for a 10-character number in a
            // 93-character text it runs from 83 to 93, end exclusive.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String mobile_Num = "tel:" + spManager.getContactno();
                    Uri u = Uri.parse(mobile_Num);

                    // Create the intent and set the data for the
                    // intent as the phone number.
                    Intent i = new Intent(Intent.ACTION_DIAL, u);
                    // ACTION_DIAL only fills in the dialer and needs no call permission; if no app
                    // can handle it, ActivityNotFoundException is raised.
                    try {
                        // Launch the Phone app's dialer with a phone
                        // number to dial a call.
                        startActivity(i);
                    } catch (SecurityException | ActivityNotFoundException e) {
                        // show() method display the toast with
                        // exception message.
                        Toast.makeText(HelpActivity.this, e.getMessage(), Toast.LENGTH_LONG)
                                .show();
                    }

                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };
            // The contact number is the tail of the text
            ss.setSpan(clickableSpan, ss.length() - contact.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView textView = findViewById(R.id.tv_text);
            textView.setText(ss);
            // LinkMovementMethod passes taps on the text to the span's onClick; without it the
            // number would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Sets the colour the span shows while pressed.
            textView.setHighlightColor(getResources().getColor(R.color.blue));
        } catch (Exception e) {

            e.printStackTrace();

        }

    }
}
