/*
 * Shows the user's starline bid history and flags bids still waiting for a result. Each row prints
 * the game name, reference id, number, amount and play time. checkDateBefore then compares the
 * play time with the current clock to decide whether the result-wait label is shown.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.Item;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StarlineHistoryAdapter extends RecyclerView.Adapter<StarlineHistoryAdapter.ViewHolder> {

    /**
     * This is overwritten on every onCreateViewHolder, so it holds only the latest holder.
     */
    ViewHolder viewHolder;
    Context context;
    List<Item> items;

    public StarlineHistoryAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public StarlineHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_starbid_history, parent, false);
        return viewHolder = new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_starhistory_gamename.setText(items.get(position).getGameName());
        holder.tv_starhistory_refno.setText(items.get(position).getRerenceId());
        holder.tv_starhistory_starno.setText(items.get(position).getNumber());
        holder.tv_starhistory_point.setText(items.get(position).getAmount());
        holder.tv_starhistory_bidtime.setText(items.get(position).getPlayedOn());
        // The label shows when the play time is earlier than now or cannot be parsed, and hides
        // only for a parseable time that is not in the past. Setting visibility in both branches
        // stops a rebound holder from keeping its old state.
        if (checkDateBefore(items.get(position).getPlayedOn())) {
            holder.tv_starhistory_resultwait.setVisibility(View.VISIBLE);
        } else {
            holder.tv_starhistory_resultwait.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_starhistory_gamename, tv_starhistory_refno, tv_starhistory_starno, tv_starhistory_point,
                tv_starhistory_bidtime, tv_starhistory_resultwait;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_starhistory_gamename = itemView.findViewById(R.id.tv_starhistory_gamename);
            tv_starhistory_refno = itemView.findViewById(R.id.tv_starhistory_refno);
            tv_starhistory_starno = itemView.findViewById(R.id.tv_starhistory_starno);
            tv_starhistory_point = itemView.findViewById(R.id.tv_starhistory_point);
            tv_starhistory_bidtime = itemView.findViewById(R.id.tv_starhistory_bidtime);
            tv_starhistory_resultwait = itemView.findViewById(R.id.tv_starhistory_resultwait);
        }
    }

    // True when the given time lies in the past or cannot be parsed
    public boolean checkDateBefore(String data1) {
        boolean check = false;
        try {
            // The current time is taken before parsing, and a time equal to it counts as not
            // before.
            Date time1 = new Date();
            // The pattern is read in the device's default time zone. SimpleDateFormat is lenient
            // by default, so out-of-range fields roll over instead of failing. Parsing stops at
            // the end of the match, so trailing text such as fractional seconds is ignored.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d2 = formatter.parse(data1);
            check = d2.before(time1);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text counts as past, so the result-wait label is shown for it.
            return true;
        }
        return check;
    }


}
