/*
 * Shows a vertical list of cards about one scraped domain. mItems holds the ordered card kinds,
 * and each bind fills a shared card layout from the ScrapeResult according to that kind. TRAFFIC
 * shows the global and local ranks with a flag image. GEOGRAPHY nests a TopCountriesAdapter list
 * sized to fit every country. UPDATE offers a button that opens a time picker and stores a
 * notification through UpdatesManager. Storing one removes the UPDATE card, and the snackbar's
 * undo deletes the stored update and puts the card back at the top. Each mutator changes mItems
 * first and then sends the matching notify call.
 */
package com.garmenex.ui.adapters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import com.google.android.material.snackbar.Snackbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garmenex.R;
import com.garmenex.models.ScrapeResult;
import com.garmenex.models.Traffic;
import com.garmenex.models.Update;
import com.garmenex.ui.views.Card;
import com.garmenex.ui.views.DividerItemDecoration;
import com.garmenex.utils.UpdatesManager;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.ViewHolder>{
    private static final String TAG = "rankingadapter";

    private static int ITEM_COUNT = 0;

    private Context mContext;

    private RecyclerView mRecyclerView;

    private ScrapeResult mScrapeResult;
    /**
     * Ordered card kinds, where the index is the adapter position. Duplicates are allowed, but
     * removeItems drops only the first match for each argument.
     */
    private List<ITEM_TYPE> mItems = new LinkedList<ITEM_TYPE>();
    private UpdatesManager mUpdatesManager;

    /**
     * The RecyclerView supplies the context for resources and dialogs, and is kept as the snackbar
     * anchor and scroll target for undo. The list starts empty until the caller adds kinds.
     */
    public RankingAdapter(RecyclerView recyclerView, ScrapeResult result) {
        mContext = recyclerView.getContext();
        mRecyclerView = recyclerView;
        mUpdatesManager = new UpdatesManager(mContext);
        setScrapeResult(result);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        Card v = (Card) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_ranking_stats, parent, false);
        // Every kind shares one card layout and getItemViewType is not overridden. A holder can
        // therefore be recycled from one kind to another, and each case below swaps in its own
        // content layout.
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Card card = holder.mCard;
        Traffic mTraffic = mScrapeResult.getTraffic();

        Log.d( TAG, mItems.get(position).toString() );
        switch (getItems().get(position) ) {
            case TRAFFIC:
                Log.d(TAG, "position:"+position);
                card.setContentLayout(R.layout.layout_card_ranking);
                card.setTitle("Traffic Ranks");
                card.setSubtitle( String.format("How ranked is %s?", mScrapeResult.getDomain()) );

                int defaultPadding = (int) mContext.getResources().getDimension(R.dimen.card_content_padding);

                card.setContentPadding(new Rect(defaultPadding, defaultPadding, defaultPadding, defaultPadding));

                ((TextView)card.findViewById(R.id.global_rank_text_view)).setText(mTraffic.getGlobalRank());
                ((TextView)card.findViewById(R.id.local_country_text_view)).setText(String.format("Rank in %s", mTraffic.getLocalRank().getCountryName()));
                ((TextView)card.findViewById(R.id.local_rank_text_view)).setText(mTraffic.getLocalRank().getRank());

                // A null or blank flag URL skips the image load.
                if( mTraffic.getLocalRank().getCountryThumb() != null && mTraffic.getLocalRank().getCountryThumb().trim().length() != 0 ) {
                    Picasso.with(mContext)
                            .load(mTraffic.getLocalRank().getCountryThumb())
                            .error(R.drawable.ic_action_error)
                            .into((ImageView) card.findViewById(R.id.local_thumb_image_view));
                }


                break;

            case GEOGRAPHY:
                Log.d(TAG, "position:" + position);
                card.setContentLayout(R.layout.layout_card_top_countries);
                card.setTitle("Rank Geography");
                card.setSubtitle( String.format("How ranked is %s among other countries?", mScrapeResult.getDomain()) );


                final RecyclerView recyclerView = card.findViewById(R.id.recycler_view);

                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));

                // Hands the ScrapeResult's list straight to the nested adapter.
                final TopCountriesAdapter adapter = new TopCountriesAdapter(mContext, mTraffic.getCountriesRanks());

                recyclerView.setAdapter(adapter);

                // Size the list so every country row fits without scrolling
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                // Each row is taken as 34.5 dp tall. For example, 5 countries at density 2.0 give
                // 5 × 2.0 × 34.5 = 345 px, so the nested list does not need to scroll.
                params.height = (int) ( mTraffic.getCountriesRanks().size() * mContext.getResources().getDisplayMetrics().density * 34.5f );
                recyclerView.setLayoutParams(params);

                break;

            case UPDATE:
                Log.d(TAG, "position:" + position);

                card.setContentLayout(R.layout.layout_card_update);
                card.setTitle("Daily Notification");
                card.setSubtitle("");

                Rect defaultPaddingRect = card.getContentPadding();
                // Keeps the card's top and right padding, removes the left padding and sets the
                // bottom to 4 dp, which is 8 px at density 2.0.
                card.setContentPadding( new Rect(0, defaultPaddingRect.top,
                                                 defaultPaddingRect.right,
                                                 (int) (4 * mContext.getResources().getDisplayMetrics().density) ) );

                card.findViewById(R.id.btnAdd).setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddUpdateDialog();
                    }
                } );
                break;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        // Reads the same list that the mutators change, so the count always matches the last
        // notify call.
        return getItems().size();
    }

    public ScrapeResult getScrapeResult() {
        return mScrapeResult;
    }

    public void setScrapeResult(ScrapeResult scrapeResult) {
        mScrapeResult = scrapeResult;
    }


    public List<ITEM_TYPE> getItems() {
        return mItems;
    }

    /**
     * location must be in the range 0 to size, otherwise LinkedList.add throws before any
     * notification is sent.
     */
    public void addItemAt(int location, ITEM_TYPE item) {
        mItems.add(location, item);
        notifyItemInserted(location);
    }

    public void addItems(ITEM_TYPE...items) {
        for(int x=0; x<items.length; x++) {
            mItems.add(items[x]);
        }
        // The range starts at the old size. For example, 1 existing item plus 2 added gives size
        // 3, so positions 1 and 2 are reported as inserted.
        notifyItemRangeInserted(mItems.size()-items.length, items.length);
    }

    /**
     * Arguments absent from the list are skipped. Each removal is notified at the position it held
     * at that moment, so later positions stay in step with the earlier removals.
     */
    public void removeItems(ITEM_TYPE...items) {
        int position;

        for(int x = 0; x < items.length; x++) {
            position = mItems.indexOf(items[x]);
            if ( position != -1 ) {
                mItems.remove(position);
                notifyItemRemoved(position);
            }

        }
    }

    public void clearItems() {
        // The old size is captured before clearing because the range notification needs it.
        int itemsSize = getItems().size();
        mItems.clear();
        notifyItemRangeRemoved(0, itemsSize);
    }


    public enum ITEM_TYPE{
        UPDATE, TRAFFIC, GEOGRAPHY
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder   {
        private Card mCard;

        public ViewHolder(Card v) {
            super(v);
            mCard = v;
        }
    }

    /**
     * Opens a 24-hour time picker preset to the current hour and minute. The chosen time schedules
     * a daily notification for this adapter's domain.
     */
    private void showAddUpdateDialog() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour      = calendar.get(Calendar.HOUR_OF_DAY);
        int minute       = calendar.get(Calendar.MINUTE);

        TimePickerDialog tpDialog = new TimePickerDialog( mContext,
            new TimePickerDialog.OnTimeSetListener(){
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Acts only while the picker view is still on screen.
                    if (view.isShown()) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // UpdatesManager may adjust the chosen time before it is stored as the
                        // trigger time.
                        calendar.setTimeInMillis(mUpdatesManager.changeToNextDayIfNeeded(calendar.getTimeInMillis()));

                        final Update update = new Update();

                        Log.d(TAG, "currentTimeInMillis:" + System.currentTimeMillis());
                        Log.d(TAG, "(int):"+(int) (System.currentTimeMillis() % Integer.MAX_VALUE));

                        // Reducing the current millis modulo Integer.MAX_VALUE keeps the ID within
                        // 0 to 2147483646, so the cast to int cannot overflow. Two updates created
                        // in the same millisecond receive the same ID.
                        update.setID((int) (System.currentTimeMillis() % Integer.MAX_VALUE));
                        update.setDomain(mScrapeResult.getDomain());
                        update.setTriggerAtMillis(calendar.getTimeInMillis());
                        mUpdatesManager.addUpdate(update);

                        // The explicit 5000 ms duration replaces the length implied by
                        // LENGTH_LONG.
                        Snackbar.make(mRecyclerView, mContext.getResources().getString(R.string.notification_created), Snackbar.LENGTH_LONG)
                                .setDuration(5000)
                                .setAction("UNDO", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Undo deletes the stored update by its ID, then restores
                                        // the UPDATE card at position 0 and scrolls there so that
                                        // it is visible.
                                        mUpdatesManager.removeUpdate(update.getID());
                                        addItemAt(0, ITEM_TYPE.UPDATE);
                                        mRecyclerView.smoothScrollToPosition(0);


                                    }
                                }).show();

                        // Runs after the snackbar is shown, so the card disappears while the undo
                        // is still available.
                        removeItems(ITEM_TYPE.UPDATE);
                    }
                }
            }, hour, minute, true);

        tpDialog.setCancelable(true);
        tpDialog.setCanceledOnTouchOutside(true);
        // Uses a custom window animation style for the dialog's entry and exit.
        tpDialog.getWindow().setWindowAnimations(R.style.TimePickerDialog);

        tpDialog.show();
    }

}
