/*
 * Lists starline game rates as "name : rate" pairs and shows a separator view on alternate rows.
 * The rate string is displayed exactly as given. Only the row index decides whether view_rate is
 * shown.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.StarRate;

import java.util.List;

public class StarlineRatesAdapter extends RecyclerView.Adapter<StarlineRatesAdapter.ViewHolder> {
    private Context mContext;
    private List<StarRate> rate_List;
    /**
     * This is overwritten on every onCreateViewHolder, so it holds only the latest holder.
     */
    private ViewHolder viewHolder;

    public StarlineRatesAdapter(Context mContext, List<StarRate> rate_List) {
        this.mContext = mContext;
        this.rate_List = rate_List;
    }

    @Override
    public StarlineRatesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_starline_rates, parent, false);
        return viewHolder = new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_starate_gamename.setText(rate_List.get(position).getName() + " : ");
        // The rate is shown raw, with no parsing or scaling.
        holder.tv_starate_gamerate.setText(rate_List.get(position).getRate());

        // Even positions show the separator, so rows 0, 2 and 4 get it while rows 1 and 3 hide it.
        // Setting visibility in both branches resets a recycled holder.
        if (position%2==0) {
            holder.view_rate.setVisibility(View.VISIBLE);
        } else {
            holder.view_rate.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return rate_List.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_starate_gamename, tv_starate_gamerate;
        private View view_rate;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_starate_gamename = itemView.findViewById(R.id.tv_starate_gamename);
            tv_starate_gamerate = itemView.findViewById(R.id.tv_starate_gamerate);
            view_rate = itemView.findViewById(R.id.view_rate);
        }
    }
}
