/*
 * Compound view showing a title, a value and a small bounce label, built by inflating
 * layout_bouncer into itself. Callers fill the three texts, color the label by status and trigger
 * its entry animation. StatsFragment starts that animation once the card holding the bouncers
 * first becomes visible.
 */
package com.garmenex.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.R;
import com.garmenex.models.Enums;

public class Bouncer extends RelativeLayout {

    private TextView mValueTextView;
    private TextView mBounceTextView;
    private TextView mTitleTextView;
    private String TAG = "bouncer";

    public Bouncer(Context context) {
        super(context);

        init(context);
    }

    public Bouncer(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent, so the root's XML layout params are dropped and addView gives
        // it this layout's defaults.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_bouncer, null);
        addView(v);

        mTitleTextView = v.findViewById(R.id.tvTitle);
        mValueTextView = v.findViewById(R.id.tvVal);
        mBounceTextView = v.findViewById(R.id.tvBounce);
    }

    public void SetTitle(String s) {
        mTitleTextView.setText(s);
    }

    public void SetValue(String s) {
        mValueTextView.setText(s);
    }

    /**
     * Hides the label for null, blank or placeholder text; any string containing the text nbsp
     * also counts as blank.
     */
    public void SetBounce(String s) {
        // trim() does not strip U+00A0, so a lone non-breaking space needs its own check. A later
        // non-blank value shows the hidden view again.
        if (s == null || s.contains("nbsp") || s.equals("\u00A0") || s.trim().length() == 0)
            mBounceTextView.setVisibility(View.GONE);
        else {
            mBounceTextView.setVisibility(View.VISIBLE);
            mBounceTextView.setText(s);
        }
    }

    public void SetBouncerStatus(Enums.NumStatus status) {
        // A fresh drawable on each call, with corners rounded by 10 pixels; statuses other than
        // Positive and Negative leave its fill unset.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10f);

        switch (status) {
            case Positive:
                drawable.setColor(Color.parseColor("#67b142"));
                break;
            case Negative:
                drawable.setColor(Color.parseColor("#c42f17"));
                break;
        }
        // setBackground exists only from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBounceTextView.setBackground(drawable);
        } else {
            mBounceTextView.setBackgroundDrawable(drawable);
        }
    }

    public void startAnimatingBouncer() {
        Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.fab_in);
        // Overrides whatever duration the fab_in resource defines.
        anim.setDuration(500);
        mBounceTextView.startAnimation(anim);
    }
}
