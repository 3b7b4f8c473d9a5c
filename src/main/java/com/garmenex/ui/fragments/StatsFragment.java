/*
 * Shows statistics cards in a RecyclerView and starts their entrance animations the first time
 * each card scrolls into view. onCreateView inflates the layout and creates the adapter,
 * onViewCreated configures the list and registers a scroll listener, and onDestroyView unregisters
 * it. setScrapeResult resets the two once-only flags, scrolls to the top and reloads three item
 * types, so the engagement and demographics animations run again for each new result. The adapter
 * and RecyclerView are static fields shared across instances, and mInstance holds the latest
 * fragment.
 */
package com.garmenex.ui.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.R;
import com.garmenex.models.ScrapeResult;
import com.garmenex.ui.adapters.FadedSlideAnimator;
import com.garmenex.ui.adapters.StatsAdapter;
import com.garmenex.ui.views.Bouncer;
import com.garmenex.ui.views.Card;
import com.garmenex.ui.views.StatsProgressBar;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class StatsFragment extends Fragment {

    private static StatsAdapter mAdapter;
    private static String TAG = "statsfragment";

    public static StatsFragment mInstance;

    private ScrapeResult mScrapeResult;
    private View mLayout;
    private TextView mStatusTextView;
    private CircularProgressBar mProgressBar;
    /**
     * Static like the adapter, so each newly created view replaces it for every instance.
     */
    private static RecyclerView mRecyclerView;
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

    /**
     * Once-only flags for the demographics and engagement animations, read by the scroll listener
     * and cleared in setScrapeResult.
     */
    boolean didAnimateDemo = false;
    boolean didAnimateEngage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInstance = this;
        mLayout = inflater.inflate(R.layout.fragment_stats, container, false);

        mStatusTextView = mLayout.findViewById(R.id.tvStatus);
        mProgressBar = mLayout.findViewById(R.id.progressBar);
        mRecyclerView = mLayout.findViewById(R.id.recycler_view);

        mAdapter = new StatsAdapter(getContext());

        return mLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new FadedSlideAnimator());
        mRecyclerView.getItemAnimator().setAddDuration(250);
        mRecyclerView.getItemAnimator().setRemoveDuration(250);
        mRecyclerView.setAdapter(mAdapter);

        // This runs on every scroll of the view tree, so each check stays cheap once its flag is
        // set. onDestroyView removes it, since it stays on the window's observer after the view.
        mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Log.d(TAG, "adapter size:" + mAdapter.getItemCount());

                // Fewer than three rows means setScrapeResult has not populated the adapter yet;
                // it adds exactly three.
                if (!didAnimateEngage && mAdapter.getItemCount() > 2) {
                    Card engageCard = (Card) mAdapter.getItemView(StatsAdapter.ITEM_TYPE.ENGAGEMENTS);
                    // A null card is skipped and the check repeats on a later scroll event.
                    if (engageCard != null) {
                        RelativeLayout engageView = (RelativeLayout) engageCard.getContentView();

                        Rect engageRect = new Rect();
                        // The hit rect only seeds the Rect; getLocalVisibleRect overwrites it and
                        // returns true when any part of the view is on screen.
                        engageView.getHitRect(engageRect);

                        if (engageView.getLocalVisibleRect(engageRect)) {
                            // Setting the flag before animating means the many scroll events that
                            // follow skip this whole block.
                            didAnimateEngage = true;
                            // Every child of the engagement content must be a Bouncer, or the cast
                            // throws.
                            for (int x = 0; x < engageView.getChildCount(); x++) {
                                Bouncer bouncer = (Bouncer) engageView.getChildAt(x);
                                bouncer.startAnimatingBouncer();
                            }
                        }
                    }
                }

                if (!didAnimateDemo && mAdapter.getItemCount() > 2) {
                    Card demoCard = (Card) mAdapter.getItemView(StatsAdapter.ITEM_TYPE.DEMOGRAPHICS);
                    if (demoCard != null) {
                        RelativeLayout demoView = (RelativeLayout) demoCard.getContentView();

                        Rect demoRect = new Rect();
                        demoView.getHitRect(demoRect);

                        if (demoView.getLocalVisibleRect(demoRect)) {
                            didAnimateDemo = true;
                            for (int x = 0; x < demoView.getChildCount(); x++) {
                                // Likewise every child of the demographics content must be a
                                // StatsProgressBar.
                                StatsProgressBar pb = (StatsProgressBar) demoView.getChildAt(x);
                                pb.startAnimatingProgress();
                            }
                        }
                    }
                }
            }
        };
        mRecyclerView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
    }

    @Override
    public void onDestroyView() {
        mLayout.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        super.onDestroyView();
    }

    public void setScrapeResult(ScrapeResult result) {
        mScrapeResult = result;
        didAnimateDemo = false;
        didAnimateEngage = false;

        // Returns the list to its top, so the new result is seen from the first card.
        mRecyclerView.smoothScrollToPosition(0);

        // Clearing before adding replaces all rows; the three added satisfy the listener's count
        // above 2 guard.
        mAdapter.clearItems();
        mAdapter.setScrapeResult(mScrapeResult);
        mAdapter.addItems(StatsAdapter.ITEM_TYPE.TRAFFIC, StatsAdapter.ITEM_TYPE.ENGAGEMENTS, StatsAdapter.ITEM_TYPE.DEMOGRAPHICS);
    }
}
