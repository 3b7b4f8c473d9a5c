/*
 * Shows rate ranges, one row per Rate, with a coloured band on the first five rows. Each row
 * prints the operator name and a "from - to" range. The row's position alone picks the background
 * of both the name and rate layouts, so reordering the list changes which entry gets which colour.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.Rate;

import java.util.ArrayList;

public class StarlineAdapter extends RecyclerView.Adapter<StarlineAdapter.ViewHolder> {
    private Context mContext;
    /**
     * List order matters here, because an entry's index decides its background colour.
     */
    private ArrayList<Rate> rate_List;
    /**
     * This is overwritten on every onCreateViewHolder, so it refers only to the latest holder.
     */
    private ViewHolder viewHolder;

    @Override
    public StarlineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newadapter_rate, parent, false);
        return viewHolder = new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // For example, a from value of "10" and a to value of "100" show "10 - 100". Values are
        // concatenated as returned, with no formatting.
        holder.tv_rateprice.setText(rate_List.get(position).getFromamt() + " - " + rate_List.get(position).getToamt());
        holder.tv_operator.setText(rate_List.get(position).getName());
        // Positions map to colours as 0 colorPrimary, 1 green, 2 pink_login_dr, 3 skyBlue and 4
        // red. Both layouts of a row always get the same colour.
        if (position == 0) {
            holder.ll_gamename.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.ll_gamerate.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else if (position == 1) {
            holder.ll_gamename.setBackgroundColor(mContext.getResources().getColor(R.color.green));
            holder.ll_gamerate.setBackgroundColor(mContext.getResources().getColor(R.color.green));
        } else if (position == 2) {
            holder.ll_gamename.setBackgroundColor(mContext.getResources().getColor(R.color.pink_login_dr));
            holder.ll_gamerate.setBackgroundColor(mContext.getResources().getColor(R.color.pink_login_dr));
        } else if (position == 3) {
            holder.ll_gamename.setBackgroundColor(mContext.getResources().getColor(R.color.skyBlue));
            holder.ll_gamerate.setBackgroundColor(mContext.getResources().getColor(R.color.skyBlue));
        } else if (position == 4) {
            holder.ll_gamename.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            holder.ll_gamerate.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        } else {
            // Positions 5 and above get no colour, also in a holder recycled from a top row.
            holder.ll_gamename.setBackground(null);
            holder.ll_gamerate.setBackground(null);
        }


    }

    public StarlineAdapter(Context mContext, ArrayList<Rate> rate_List) {
        this.mContext = mContext;
        this.rate_List = rate_List;
    }

    @Override
    public int getItemCount() {
        return rate_List.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_operator, tv_rateprice;
        private LinearLayout ll_gamename, ll_gamerate;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_operator = itemView.findViewById(R.id.tv_operator);
            tv_rateprice = itemView.findViewById(R.id.tv_rateprice);
            ll_gamename = itemView.findViewById(R.id.ll_gamename);
            ll_gamerate = itemView.findViewById(R.id.ll_gamerate);
        }
    }
}
