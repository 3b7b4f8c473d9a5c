/*
 * Shows chart cards for one scraped domain: a rank graph image, engagement figures and audience
 * demographics. mItems holds the ordered card kinds, and each bind swaps a shared card's content
 * layout and fills it from the ScrapeResult. The engagement and demographic cards fill each child
 * of the content layout from the entry at the same index in the matching list. mItemViews records
 * which view last showed each kind so that callers can reach it through getItemView.
 * setScrapeResult must be called before anything is bound, because binding reads the result
 * directly.
 */
package com.garmenex.ui.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garmenex.R;
import com.garmenex.models.Demographic;
import com.garmenex.models.Engagement;
import com.garmenex.models.ScrapeResult;
import com.garmenex.models.Traffic;
import com.garmenex.ui.views.Bouncer;
import com.garmenex.ui.views.Card;
import com.garmenex.ui.views.StatsProgressBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder>  {
    private static final String TAG = "statsadapter";

    private Context mContext;
    private ScrapeResult mScrapeResult;
    private List<ITEM_TYPE> mItems = new ArrayList<ITEM_TYPE>();
    /**
     * Holds the view last bound for each type, for lookup through getItemView. Entries are
     * overwritten on each bind, or dropped when their view is bound as another type, and never
     * removed by clearItems.
     */
    private HashMap<ITEM_TYPE, View> mItemViews = new HashMap<ITEM_TYPE, View>();


    /**
     * No ScrapeResult is set here. setScrapeResult has to follow before the first bind.
     */
    public StatsAdapter(Context context) {
        mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        Card v = (Card) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_ranking_stats, parent, false);
        // One card layout serves every kind, so holders are recycled across kinds and each bind
        // replaces the content layout.
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Log.d(TAG, "bindViewHolder:" + position);
        
        Card card = ((Card)holder.itemView);
        Traffic mTraffic = mScrapeResult.getTraffic();
        List<Engagement> mEngagements = mScrapeResult.getEngagements();
        List<Demographic> mDemographics = mScrapeResult.getDemographics();
        
        ITEM_TYPE itemType = getItems().get(position);
        
        // Recorded before the content is filled, so the map points at this view even if filling
        // throws.
        putItemView(itemType, holder.itemView );
        
        switch ( itemType ) {
            case TRAFFIC:
                card.setContentLayout(R.layout.layout_card_traffic);
                card.setTitle("Traffic Ranks Graph");
                card.setSubtitle( String.format("How %s's rank has changed in the past months?", mScrapeResult.getDomain()) );

                // A null or blank graph URL skips the load. fit() scales the image to the view's
                // measured size.
                if( mTraffic.getGraphURL() != null && mTraffic.getGraphURL().trim().length() > 0) {
                    Picasso.with(mContext)
                            .load(mTraffic.getGraphURL())
                            .error(R.drawable.ic_action_error)
                            .fit()
                            .into((ImageView) card.findViewById(R.id.imgView));
                }

                break;

            case ENGAGEMENTS:
                card.setContentLayout(R.layout.layout_card_engagement);
                card.setTitle("Engagement");
                card.setSubtitle( String.format("How interested %s's visitors are with its content?", mScrapeResult.getDomain()) );

                RelativeLayout engageView = (RelativeLayout)card.getContentView();

                Bouncer bouncer;
                // Child x is paired with engagement x, so the list needs at least as many entries
                // as the layout has children. A null entry leaves that child's previous values,
                // and every child is cast to Bouncer.
                for(int x=0; x<engageView.getChildCount(); x++) {
                    if( mEngagements.get(x) != null ) {
                        bouncer = (Bouncer) engageView.getChildAt(x);
                        bouncer.SetTitle(mEngagements.get(x).getTitle());
                        bouncer.SetValue(mEngagements.get(x).getValue());
                        bouncer.SetBounce(mEngagements.get(x).getBounce());
                        bouncer.SetBouncerStatus(mEngagements.get(x).getStatus());
                    }
                }

                break;
            case DEMOGRAPHICS:
                card.setContentLayout(R.layout.layout_card_demo);
                card.setTitle("Audience Demographics");
                card.setSubtitle("How similar is this site's audience to the general internet population?");

                RelativeLayout demoView = (RelativeLayout)card.getContentView();

                Demographic demo;
                StatsProgressBar pb;
                // Same index pairing as the engagement card, but without a null check: a null
                // demographic throws on getTitle.
                for(int x=0; x<demoView.getChildCount(); x++) {
                    demo = mDemographics.get(x);
                    pb = (StatsProgressBar) demoView.getChildAt(x);
                    Log.d(TAG, String.format("%s: %f vs %f", demo.getTitle(), demo.getNegative(), demo.getPositive() ));
                    pb.setRightProgressValue(demo.getPositive());
                    pb.setLeftProgressValue(demo.getNegative());
                    pb.setLabelText(demo.getTitle());
                    pb.setProgressColor(demo.getColor());
                }

                break;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public List<ITEM_TYPE> getItems() {
        return mItems;
    }

    public void addItemAt(int location, ITEM_TYPE item) {
        mItems.add(location, item);
        notifyItemInserted(location);
    }

    public void addItems(ITEM_TYPE...items) {
        for(int x=0; x<items.length; x++) {
            mItems.add(items[x]);
        }
        // The range starts at the old size. For example, 2 existing items plus 1 added reports
        // position 2 as inserted.
        notifyItemRangeInserted(mItems.size()-items.length, items.length);
    }

    public void clearItems() {
        int itemsSize = getItems().size();
        mItems.clear();
        // The view map is left intact here, so getItemView can still return views of removed
        // cards.
        notifyItemRangeRemoved(0, itemsSize);
    }

    public void setScrapeResult(ScrapeResult result) {
        mScrapeResult = result;
    }
    
    /**
     * Returns null for a kind that has never been bound, or whose view was later rebound as
     * another kind.
     */
    public View getItemView(ITEM_TYPE itemType) {
        return mItemViews.get(itemType);
    }
    
    public void putItemView(ITEM_TYPE itemType, View view) {
        // Drops any entry that already maps to this view, so one view is never listed under two
        // kinds. For example, if view V showed TRAFFIC and is then rebound as DEMOGRAPHICS, the
        // TRAFFIC entry disappears and DEMOGRAPHICS maps to V.
        mItemViews.values().remove(view);
        mItemViews.put(itemType, view);
    }


    /**
     * Types of cards used by the adapter
     */
    public enum ITEM_TYPE{
        TRAFFIC, ENGAGEMENTS, DEMOGRAPHICS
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
    
}
