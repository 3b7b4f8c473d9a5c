/*
 * Frame layout that wraps a card layout with a title, an optional subtitle and a container meant
 * to hold one content view. init inflates that layout, then reads the Card attributes from XML to
 * set the texts, inflate a content layout into the container and apply its padding. After that,
 * callers can replace the content, read it back with getContentView, or change texts and padding.
 * StatsFragment reaches its animated children through getContentView.
 */
package com.garmenex.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.R;

public class Card extends FrameLayout {

    private static final String TAG = "card";

    private RelativeLayout mContainerLayout;
    private TextView mTitleTV;
    private TextView mSubtitleTV;

    public Card(Context context) {
        super(context);

        init(context, null, 0);
    }

    public Card(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    /**
     * defStyle goes only to the attribute lookup in init, not to the superclass.
     */
    public Card(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        View v = inflate(context, R.layout.layout_card, null);
        addView(v);

        mContainerLayout = v.findViewById(R.id.rlContainer);
        mTitleTV = v.findViewById(R.id.tvTitle);
        mSubtitleTV = v.findViewById(R.id.tvSubtitle);

        // Attribute indices follow the order of R.styleable.Card
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.Card, defStyle, 0);
        try {
            // Blank or missing titles are ignored, so the card layout's own text stays.
            final String cardTitle = a.getString(0);
            if (cardTitle != null && cardTitle.trim().length() > 0) {
                mTitleTV.setText(cardTitle);
            }

            final String cardSubtitle = a.getString(1);
            if (cardSubtitle != null && cardSubtitle.trim().length() > 0) {
                setSubtitle(cardSubtitle);
            }

            // A resource id of 0 means no content layout was given.
            final int cardContentLayout = a.getResourceId(2, 0);
            if (cardContentLayout > 0) {

                View contentView = inflate(context, cardContentLayout, null);
                setContentView(contentView);

            }

            // Overall padding defaults to the card_content_padding dimension, and each side
            // defaults to that overall value. If it resolves to 0 or less, no padding is applied
            // at all, even when sides are set. Example: overall 16px with only the left side set
            // to 8px gives Rect(8, 16, 16, 16).
            int contentPadding = a.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.card_content_padding));
            if (contentPadding > 0) {
                int leftPadding = a.getDimensionPixelSize(4, contentPadding);
                int topPadding = a.getDimensionPixelSize(5, contentPadding);
                int rightPadding = a.getDimensionPixelSize(6, contentPadding);
                int bottomPadding = a.getDimensionPixelSize(7, contentPadding);
                setContentPadding(new Rect(leftPadding, topPadding, rightPadding, bottomPadding));
            }
        }

        finally {
            // Recycled in finally, so the TypedArray is returned even if a lookup throws.
            a.recycle();
        }

    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    public void setSubtitle(String subtitle) {
        // Null or empty hides the subtitle; a later non-empty value shows it again.
        if (!TextUtils.isEmpty(subtitle)) {
            mSubtitleTV.setVisibility(View.VISIBLE);
            mSubtitleTV.setText(subtitle);
        }

        else
            mSubtitleTV.setVisibility(View.GONE);
    }

    public void setContentView(View v) {
        // Removing first keeps exactly one child, which getContentView relies on by reading index
        // 0.
        mContainerLayout.removeAllViews();

        mContainerLayout.addView(v);
    }

    public View getContentView() {
        // Null when no content view has been set.
        return mContainerLayout.getChildAt(0);
    }

    public void setContentLayout(int layoutResID) {
        View v = View.inflate(getContext(), layoutResID, null);
        setContentView(v);
    }

    public Rect getContentPadding() {
        // A new Rect on each call, so changing it does not change the padding.
        return new Rect(
                mContainerLayout.getPaddingLeft(),
                mContainerLayout.getPaddingTop(),
                mContainerLayout.getPaddingRight(),
                mContainerLayout.getPaddingBottom()
        );
    }

    public void setContentPadding(Rect rect) {
        mContainerLayout.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }
}
