/*
 * Shows one row per PlayBid with game name, amount, number and an optional session line. What goes
 * into the number and session views depends on the adapter's game_type and on each bid's type_id.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.PlayBid;

import java.util.ArrayList;

public class PlayBidAdapter extends RecyclerView.Adapter<PlayBidAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<PlayBid> list_bid;
    private ViewHolder viewHolder;
    /**
     * Compared with equals on every bind, so it must be non-null.
     */
    private String game_type;

    public PlayBidAdapter(Context mContext, ArrayList<PlayBid> list_bid,String game_type) {
        this.mContext = mContext;
        this.list_bid = list_bid;
        this.game_type = game_type;
    }

    @Override
    public PlayBidAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_playbid, parent, false);
        viewHolder = new PlayBidAdapter.ViewHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(PlayBidAdapter.ViewHolder holder, int position) {
        holder.tv_game.setText(list_bid.get(position).getGame_name());


        // For this game type the session line is always hidden and the number view shows the
        // choice number.
        if (game_type.equals("Starline")) {
            holder.tv_session.setVisibility(View.GONE);
            holder.tv_number.setText(list_bid.get(position).getChoice_number());

        } else {
            // type_id "1", "3", "4" and "5" show the session text. All other types hide it here.
            // type_id must be non-null because equals is called on it.
            if (list_bid.get(position).getType_id().equals("1") || list_bid.get(position).getType_id().equals("3") || list_bid.get(position).getType_id().equals("4")|| list_bid.get(position).getType_id().equals("5")) {
                holder.tv_session.setVisibility(View.VISIBLE);
                holder.tv_session.setText(list_bid.get(position).getSession());
            } else {
                holder.tv_session.setVisibility(View.GONE);
            }

            // This check runs after the one above, so for "6" and "7" it overrides that result.
            // The session view shows the choice number and the number view shows the digit. For
            // type "6" with choice "12" and digit "3", the session view shows "12" and the number
            // view shows "3". For type "2", the session view is hidden and the number view shows
            // the choice number.
            if (list_bid.get(position).getType_id().equals("6") || list_bid.get(position).getType_id().equals("7")) {
                holder.tv_session.setText(list_bid.get(position).getChoice_number());
                holder.tv_number.setText(list_bid.get(position).getDigit());
                holder.tv_session.setVisibility(View.VISIBLE);
            } else
                holder.tv_number.setText(list_bid.get(position).getChoice_number());
        }
        // The amount is set for every game type.
        holder.tv_amt.setText(list_bid.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        return list_bid.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_amt, tv_session, tv_number, tv_game;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_amt = itemView.findViewById(R.id.tv_amt);
            tv_session = itemView.findViewById(R.id.tv_session);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_game = itemView.findViewById(R.id.tv_game);
        }
    }
}
