/*
 * Binds a list of LocalRank entries into rows that show the country name, the rank and a flag
 * image. The adapter keeps the caller's list rather than a copy, so changes to that list appear
 * only after a notify call on this adapter. A blank flag URL clears the row's image, so recycled
 * rows do not keep another country's flag.
 */
package com.garmenex.ui.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.R;
import com.garmenex.models.LocalRank;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TopCountriesAdapter extends RecyclerView.Adapter<TopCountriesAdapter.ViewHolder>{
    private static final String TAG = "customdadapter";
    private List<LocalRank> mRanks = new ArrayList<LocalRank>();
    Context mContext;

    public TopCountriesAdapter(Context context, List<LocalRank> ranks) {

        mContext = context;
        // Replaces the default empty list with the caller's list. A null list would make
        // getItemCount throw.
        mRanks = ranks;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView mImageView;
        public TextView mCountryTV, mRankTV;
        public ViewHolder(View v){
            // The three child views are looked up once per holder and reused on every bind.
            super(v);
            mImageView = v.findViewById(R.id.imgView);
            mCountryTV = v.findViewById(R.id.txtCountry);
            mRankTV = v.findViewById(R.id.txtRank);

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_countryrank_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.d(TAG, "bindingviewholder");

        LocalRank rank = mRanks.get(position);
        holder.mCountryTV.setText(rank.getCountryName());
        holder.mRankTV.setText(rank.getRank());

        // Only a non-null URL with non-blank text is loaded. Failed loads show the error drawable.
        if(rank.getCountryThumb() != null && !rank.getCountryThumb().trim().equals("")) {
            Picasso.with(mContext)
                    .load(rank.getCountryThumb())
                    .error(R.drawable.ic_action_error)
                    .into(holder.mImageView);
        } else {
            // A recycled row may still hold, or still be loading, another country's flag.
            Picasso.with(mContext).cancelRequest(holder.mImageView);
            holder.mImageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount");
        return mRanks.size();
    }
}
