/*
 * Shows a ranking screen as a RecyclerView of cards whose order is a list of RankingAdapter item
 * types. onCreateView inflates the layout and creates the adapter, and onViewCreated wires the
 * list, its animator and a swipe helper to that adapter. setScrapeResult later replaces the items
 * for a new result, so it needs onCreateView to have run first. The adapter is static and
 * mInstance points at the most recently created fragment, so each new view replaces both. The
 * inner callback lets only the update card be swiped right, then drops it from the adapter's list.
 */
package com.garmenex.ui.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmenex.R;
import com.garmenex.models.ScrapeResult;
import com.garmenex.ui.adapters.FadedSlideAnimator;
import com.garmenex.ui.adapters.RankingAdapter;
import com.garmenex.ui.views.Card;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RankingFragment extends Fragment {

    /**
     * Static, so every instance shares one adapter; each onCreateView replaces it, and the swipe
     * callback built in onViewCreated captures whichever adapter is current at that moment.
     */
    private static RankingAdapter mAdapter;
    private String TAG = "rankingfragment";

    public static RankingFragment mInstance;

    private ScrapeResult mScrapeResult;

    TextView mStatusTextView;
    CircularProgressBar mProgressBar;
    RecyclerView mRecyclerView;
    View mLayout;
    Card mUpdateCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInstance = this;
        mLayout = inflater.inflate(R.layout.fragment_main, container, false);

        mStatusTextView = mLayout.findViewById(R.id.tvStatus);
        mProgressBar = mLayout.findViewById(R.id.progressBar);
        mRecyclerView = mLayout.findViewById(R.id.recycler_view);

        // Created here, before the layout manager and animator exist; onViewCreated attaches it to
        // the list after configuring them.
        mAdapter = new RankingAdapter(mRecyclerView, null);

        return mLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The helper asks the callback's getSwipeDirs for each row before allowing a swipe on it.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(mAdapter));
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new FadedSlideAnimator());
        mRecyclerView.getItemAnimator().setAddDuration(250);
        mRecyclerView.getItemAnimator().setRemoveDuration(250);

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Needs a non-null result, since getUpdate is called on it. Example: with no update the
     * adapter gets UPDATE, TRAFFIC, GEOGRAPHY (three rows); otherwise it gets just TRAFFIC and
     * GEOGRAPHY.
     */
    public void setScrapeResult(ScrapeResult result) {
        mScrapeResult = result;
        // Clearing first keeps rows from a previous result from staying above the new ones.
        mAdapter.clearItems();
        mAdapter.setScrapeResult(mScrapeResult);

        List<RankingAdapter.ITEM_TYPE> items = new ArrayList<>();

        // Add the update card on top if there's no update.
        if (mScrapeResult.getUpdate() == null)
            items.add(RankingAdapter.ITEM_TYPE.UPDATE);

        items.addAll(Arrays.asList(RankingAdapter.ITEM_TYPE.TRAFFIC, RankingAdapter.ITEM_TYPE.GEOGRAPHY));
        mAdapter.addItems(items.toArray(new RankingAdapter.ITEM_TYPE[0]));
    }

    class ItemTouchHelperCallback extends ItemTouchHelper.SimpleCallback {

        private RankingAdapter mAdapter;

        public ItemTouchHelperCallback(RankingAdapter adapter) {
            // No drag directions and swipes to the right only; getSwipeDirs narrows this further
            // row by row.
            super(0, ItemTouchHelper.RIGHT);

            setAdapter(adapter);
        }

        public void setAdapter(RankingAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Only the update row can be swiped, and setScrapeResult places it first whenever it
            // adds it, so removing index 0 removes that row from the backing list.
            mAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            mAdapter.getItems().remove(0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Rows cannot be reordered, so every move is refused.
            return false;
        }


        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // Returns 0, meaning no swipe, for every type but UPDATE, so the traffic and geography
            // cards stay fixed.
            if (mAdapter.getItems().get(viewHolder.getAdapterPosition()) != RankingAdapter.ITEM_TYPE.UPDATE)
                return 0;
            else
                return super.getSwipeDirs(recyclerView, viewHolder);
        }
    }
}
