/*
 * Shows each rate as a ratio against ten, with the operator name in front. The bind parses the
 * stored rate string as a double, multiplies it by ten and rounds it to a whole number.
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

public class RateAdapter extends RecyclerView.Adapter<RateAdapter.ViewHolder> {
    /**
     * This is overwritten on every onCreateViewHolder, so it holds only the most recently created
     * holder.
     */
    private ViewHolder viewHolder;
    private Context mContext;
    private List<StarRate> rate_List;

    @Override
    public RateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rate, parent, false);
        return viewHolder = new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // For example, a rate of "9.5" becomes 95.0 and shows "10 : 95", and "0.95" becomes 9.5,
        // which Math.round lifts to "10 : 10". The rate must be numeric text, since parseDouble
        // throws NumberFormatException otherwise.
        holder.tv_rate.setText("10 : " + Math.round(Double.parseDouble(rate_List.get(position).getRate()) * 10));
        // The name is shown with a trailing " :- " separator.
        holder.tv_operator.setText(rate_List.get(position).getName() + " :- ");
    }

    public RateAdapter(Context mContext, List<StarRate> rate_List) {
        this.mContext = mContext;
        this.rate_List = rate_List;
    }

    @Override
    public int getItemCount() {
        return rate_List.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_operator, tv_rate;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_operator = itemView.findViewById(R.id.tv_operator);
            tv_rate = itemView.findViewById(R.id.tv_rate);
        }
    }
}
