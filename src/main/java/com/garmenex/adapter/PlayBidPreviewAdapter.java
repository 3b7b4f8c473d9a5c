/*
 * Lists the chosen bids for review and lets the user drop any of them. Each row shows the bid
 * number and its amount. The row's close icon removes that entry from the list given to the
 * constructor, which is the caller's own list, then animates the removal.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.PlayBidNew;

import java.util.ArrayList;

public class PlayBidPreviewAdapter extends RecyclerView.Adapter<PlayBidPreviewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The field is package-visible and shares the caller's list, so removals here shrink the
     * caller's list as well.
     */
    ArrayList<PlayBidNew> list_bid;

    public PlayBidPreviewAdapter(Context mContext, ArrayList<PlayBidNew> list_bid) {
        this.mContext = mContext;
        this.list_bid = list_bid;
    }

    @Override
    public PlayBidPreviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_playbid_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bid amount is written to both the point view and the amount view.
        holder.tv_point.setText(list_bid.get(position).getBidAmount());
        holder.tv_digit.setText(list_bid.get(position).getBidNo());
        holder.tv_amt.setText(list_bid.get(position).getBidAmount());
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bound position goes stale after earlier removals
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION comes back when the holder is no longer tied to an adapter slot,
                // such as during a pending removal. A quick second tap then does nothing instead
                // of removing a neighbouring entry.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                list_bid.remove(currentPosition);
                // Only the removed slot is notified. The rows after it shift up, and their holders
                // report the new index through getAdapterPosition.
                notifyItemRemoved(currentPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_bid.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_amt, tv_point, tv_digit;
        private ImageView iv_close;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_amt = itemView.findViewById(R.id.tv_amt);
            tv_point = itemView.findViewById(R.id.tv_point);
            tv_digit = itemView.findViewById(R.id.tv_digit);
            iv_close = itemView.findViewById(R.id.iv_close);
        }
    }
}
