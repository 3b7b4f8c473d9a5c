/*
 * Fills one row per BidHistoryItem with its date, game name, type, subtype, number and amount. The
 * rows are display only and have no click handling.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.BidHistoryItem;

import java.util.ArrayList;

public class BidHistoryAdapter extends RecyclerView.Adapter<BidHistoryAdapter.ViewHolder> {

    Context context;
    /**
     * Holds only the most recently created holder. Binding always uses the holder passed in.
     */
    ViewHolder viewHolder;
    /**
     * The constructor stores the caller's list reference, so changes the caller makes to it appear
     * after a notify call on this adapter.
     */
    ArrayList<BidHistoryItem> BidHistoryList;


    public BidHistoryAdapter(Context context, ArrayList<BidHistoryItem> bidHistoryList) {
        this.context = context;
        this.BidHistoryList = bidHistoryList;


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bidhistory, parent, false);

        viewHolder = new ViewHolder(view);


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // All six text views are set on every bind, so a recycled row never shows values from its
        // previous item.
        holder.date.setText(BidHistoryList.get(position).getPlayed_on());
        holder.tv_bidname.setText(BidHistoryList.get(position).getGameName());
        holder.tv_bidtype.setText(BidHistoryList.get(position).getGameType());
        holder.tv_bidsubtype.setText(BidHistoryList.get(position).getSubtype());
        holder.tv_bidno.setText(BidHistoryList.get(position).getNumber());
        holder.tv_bidpoints.setText(BidHistoryList.get(position).getAmount());

    }


    @Override
    public int getItemCount() {

        return BidHistoryList.size();
    }


    /**
     * Looks up the six text views once per row view so that binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView date, tv_bidname, tv_bidno, tv_bidtype, tv_bidsubtype, tv_bidpoints;


        public ViewHolder(View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.tv_bidhistory_date);

            tv_bidname = itemView.findViewById(R.id.tv_bidname);
            tv_bidtype = itemView.findViewById(R.id.tv_bidtype);
            tv_bidsubtype = itemView.findViewById(R.id.tv_bidsubtype);
            tv_bidno = itemView.findViewById(R.id.tv_bidno);
            tv_bidpoints = itemView.findViewById(R.id.tv_bidpoints);

        }
    }
}
