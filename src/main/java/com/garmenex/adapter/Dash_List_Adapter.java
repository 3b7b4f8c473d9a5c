/*
 * Shows dashboard rows, one per Game, with name, open and close end times, result and day status.
 * The status text sets the colours and whether the result shakes. Only running games respond to a
 * tap, which opens BidDetailsActivity with the game id and name, a fixed game_type and the open
 * end time under "time".
 */
package com.garmenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.activity.BidDetailsActivity;
import com.garmenex.beans.Game;

import java.util.List;

public class Dash_List_Adapter extends RecyclerView.Adapter<Dash_List_Adapter.ViewHolder> {

    private ViewHolder viewHolder;
    private Context mContext;
    private List<Game> bid_list;
    private GradientDrawable drawable;
    /**
     * Reloaded on each bind of a non-closed row, and only the latest instance is kept.
     */
    private Animation animShake;


    public Dash_List_Adapter(Context mContext, List<Game> bid_list) {
        this.mContext = mContext;
        this.bid_list = bid_list;
    }

    @Override
    public Dash_List_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dash_grid_layout2, parent, false);

        viewHolder = new Dash_List_Adapter.ViewHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(Dash_List_Adapter.ViewHolder holder, final int position) {

        holder.tv_game_name.setText(bid_list.get(position).getName());
        holder.tv_game_starttime.setText(bid_list.get(position).getOpen_end_time());
        holder.tv_game_endtime.setText(bid_list.get(position).getClose_end_time());
        holder.tv_bid_result.setText(bid_list.get(position).getResult());
        holder.tv_gamestatus.setText(bid_list.get(position).getDayRunning());

        // The match is a case-sensitive substring test. A status containing "close" is drawn red
        // with no animation. Any other status is drawn green and shakes, even one that does not
        // contain "running".
        if (bid_list.get(position).getDayRunning().contains("close")) {
            holder.tv_gamestatus.setTextColor(mContext.getResources().getColor(R.color.red));
            // A recycled row may still be running the shake from an earlier bind, so it is cleared
            // for closed games.
            holder.tv_bid_result.clearAnimation();
            holder.tv_bid_result.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.tv_gamestatus.setTextColor(mContext.getResources().getColor(R.color.green));
            animShake = AnimationUtils.loadAnimation(mContext, R.anim.shakes);
            holder.tv_bid_result.startAnimation(animShake);
            holder.tv_bid_result.setTextColor(mContext.getResources().getColor(R.color.green));
        }
        // Only a status containing "running" makes the card clickable. A green status without that
        // word gets the null listener in the else branch.
        if (bid_list.get(position).getDayRunning().contains("running")) {
            holder.card_dashlist_adpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, BidDetailsActivity.class);
                    // Uses the position captured at bind time to read the game whose details are
                    // opened.
                    intent.putExtra("game_id", bid_list.get(position).getId());
                    intent.putExtra("game_name", bid_list.get(position).getName());
                    intent.putExtra("game_type", "Balaji");
                    intent.putExtra("time", bid_list.get(position).getOpen_end_time());
                    mContext.startActivity(intent);


                }
            });
        } else {
            // recycled rows must not keep the listener of a running game
            holder.card_dashlist_adpt.setOnClickListener(null);
        }


    }

    @Override
    public int getItemCount() {

        return bid_list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_game_name, tv_game_starttime, tv_game_endtime, tv_bid_result, tv_gamestatus;
        private CardView card_dashlist_adpt;


        public ViewHolder(View itemView) {
            super(itemView);

            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_game_starttime = itemView.findViewById(R.id.tv_game_starttime);
            tv_game_endtime = itemView.findViewById(R.id.tv_game_endtime);
            tv_bid_result = itemView.findViewById(R.id.tv_resultnumber);

            tv_gamestatus = itemView.findViewById(R.id.tv_gamestatus);
            card_dashlist_adpt = itemView.findViewById(R.id.card_dashlist_adpt);


        }
    }


}
