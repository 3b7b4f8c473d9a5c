/*
 * Lists starline games with their status, name and result, and opens the bid screen for a tapped
 * game. The status text decides the row's look: a status containing "close" is coloured red and
 * hides the play button, and any other status is green with the button shown. Tapping a row starts
 * BidDetailsActivity with that game's id and name and a fixed "Starline" type, using the Context
 * passed to the constructor.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.activity.BidDetailsActivity;
import com.garmenex.beans.Game;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class StarDashAdapter extends RecyclerView.Adapter<StarDashAdapter.ViewHolder> {
    private Context mContext;
    private List<Game> bid_list;
    private ViewHolder viewHolder;
    private GradientDrawable drawable;
    private Animation animShake;

    @Override
    public StarDashAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_starlinegame, parent, false);
        return viewHolder = new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tv_starline_status.setText(bid_list.get(position).getDayRunning());
        // The game name goes into the time view.
        holder.tv_starline_time.setText(bid_list.get(position).getName());
        holder.tv_starline_result.setText(bid_list.get(position).getResult());

        // This is a case-sensitive substring test, so "closed" matches but "Closed" does not and
        // shows green with the play button. A null status throws NullPointerException here, after
        // the three setText calls.
        if (bid_list.get(position).getDayRunning().contains("close")) {
            // Each branch sets both colour and visibility, so a rebound holder never keeps the
            // other state.
            holder.tv_starline_status.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.play_games_big.setVisibility(View.GONE);
        } else {
            holder.tv_starline_status.setTextColor(mContext.getResources().getColor(R.color.green));
            holder.play_games_big.setVisibility(View.VISIBLE);
        }


        // Keeps this holder out of the recycled pool, so the click listener below stays with the
        // row whose position it captured.
        holder.setIsRecyclable(false);
        holder.ll_starline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No new-task flag is added, so mContext must be an Activity context for
                // startActivity to work.
                Intent intent = new Intent(mContext, BidDetailsActivity.class);
                intent.putExtra("game_id", bid_list.get(position).getId());
                intent.putExtra("game_name", bid_list.get(position).getName());
                // The "game_type" extra is always "Starline", whatever the game.
                intent.putExtra("game_type", "Starline");
                mContext.startActivity(intent);

            }
        });
    }

    public StarDashAdapter(Context mContext, List<Game> bid_list) {
        this.mContext = mContext;
        this.bid_list = bid_list;

    }

    @Override
    public int getItemCount() {
        return bid_list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_starline_status, tv_starline_time, tv_starline_result;
        private LinearLayout ll_starline;
        private FloatingActionButton play_games_big;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_starline_status = itemView.findViewById(R.id.tv_starline_status);
            tv_starline_time = itemView.findViewById(R.id.tv_starline_time);
            tv_starline_result = itemView.findViewById(R.id.tv_starline_result);
            ll_starline = itemView.findViewById(R.id.ll_starline);
            play_games_big = itemView.findViewById(R.id.starline_adapter_play);
        }
    }
}
