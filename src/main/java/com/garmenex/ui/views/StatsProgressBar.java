/*
 * Two-sided horizontal bar with a title: a left and a right fill, each sized as a percentage of
 * its own container. Callers set the label, the color and both values, then startAnimatingProgress
 * grows the left fill and, slightly later, the right one. StatsFragment calls it when the
 * demographics card first becomes visible.
 */
package com.garmenex.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.R;

public class StatsProgressBar extends RelativeLayout {
    private View mRootView;
    private LinearLayout mLeftContainer;
    private LinearLayout mRightContainer;
    private LinearLayout mLeftProgress;
    private LinearLayout mRightProgress;
    private TextView mTextViewTitle;
    private String TAG = "statspb";


    public StatsProgressBar(Context context) {
        super(context);

        init(context);
    }

    public StatsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent, so the root's XML layout params are dropped.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_stat_progressbar, null);
        addView(mRootView);

        mLeftContainer = mRootView.findViewById(R.id.llLeftContainer);
        mRightContainer = mRootView.findViewById(R.id.llRightContainer);
        mLeftProgress = mRootView.findViewById(R.id.llLeftProgress);
        mRightProgress = mRootView.findViewById(R.id.llRightProgress);
        mTextViewTitle = mRootView.findViewById(R.id.tvTitle);
    }


    /**
     * 5.5 dp converted to pixels and truncated; at density 2 that is 11.
     */
    private int getSplitterWidth() {
        return (int) (getResources().getDisplayMetrics().density * 5.5f);
    }

    public void setLabelText(String s) {
        mTextViewTitle.setText(s);
    }

    /**
     * The fill width is a percentage of the container's declared layout width, not its measured
     * width, so it yields pixels only when that width is a fixed size. Example: val 40 with a
     * 300px container gives 120px.
     */
    public void setLeftProgressValue(double val) {
        LayoutParams rootParams = (LayoutParams) mLeftContainer.getLayoutParams();
        LinearLayout.LayoutParams pbParams = (LinearLayout.LayoutParams) mLeftProgress.getLayoutParams();

        int allocatedWidth = rootParams.width;

        Log.d(TAG, "allocated: " + allocatedWidth);
        pbParams.width = (int) ((val / 100 * allocatedWidth));

        Log.d(TAG, String.format("negParams: %d", pbParams.width));

        mLeftProgress.setLayoutParams(pbParams);
    }

    public void setRightProgressValue(double val) {
        LayoutParams rootParams = (LayoutParams) mRightContainer.getLayoutParams();
        LinearLayout.LayoutParams pbParams = (LinearLayout.LayoutParams) mRightProgress.getLayoutParams();

        int allocatedWidth = rootParams.width;

        // Same percentage rule as the left side, applied to the right container.
        pbParams.width = (int) (val / 100 * allocatedWidth);

        Log.d(TAG, String.format("posParams: %d", pbParams.width));

        mRightProgress.setLayoutParams(pbParams);
    }

    public void setProgressColor(int color) {
        mLeftProgress.setBackgroundColor(color);
        mRightProgress.setBackgroundColor(color);
    }

    public void startAnimatingProgress() {
        // Scales x from 0 to full size with y unchanged; the default pivot is the left edge, so
        // the fill grows rightwards. Only drawing changes, not layout.
        Animation leftAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
        leftAnim.setFillAfter(true);
        leftAnim.setDuration(1000);
        leftAnim.setInterpolator(new LinearInterpolator());

        Animation rightAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
        rightAnim.setFillAfter(true);
        rightAnim.setDuration(1000);
        rightAnim.setInterpolator(new DecelerateInterpolator());
        // Starts 900ms in, so it overlaps the left bar's last 100ms; fillAfter keeps both at full
        // width once done.
        rightAnim.setStartOffset(900);

        mLeftProgress.startAnimation(leftAnim);
        mRightProgress.startAnimation(rightAnim);
    }
}
