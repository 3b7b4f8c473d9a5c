/*
 * Renders a read-only list of point requests, one card per PointRequest.Items entry. Each bind
 * copies the request date, points, approval value, remark and type straight into text views. Only
 * the date gets a fixed "Date : " prefix; no value is converted or formatted.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.PointRequest;

import java.util.ArrayList;

public class PointRequestAdapter extends RecyclerView.Adapter<PointRequestAdapter.ViewHolder> {
    Context context;
    ArrayList<PointRequest.Items> listItem;
    /**
     * This is overwritten on every onCreateViewHolder, so it refers only to the most recently
     * created holder, not to any particular row.
     */
    ViewHolder viewHolder;
    public PointRequestAdapter(Context context, ArrayList<PointRequest.Items> listItem) {
        this.context = context;
        this.listItem = listItem;
    }

    @Override
    public PointRequestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pointrequest, parent, false);
        return viewHolder = new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // String concatenation turns a null date into the text "Date : null" rather than failing.
        holder.tv_point_date.setText("Date : "+listItem.get(position).getRequested_on());
        holder.tv_point.setText(listItem.get(position).getPoints());
        holder.tv_point_approved.setText(listItem.get(position).getApproved());
        holder.tv_point_remark.setText(listItem.get(position).getRemark());
        holder.tv_point_type.setText(listItem.get(position).getType());
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    /**
     * Looks up the card and its five text views once per inflated row, so binds only set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView card_pointrequest;
        TextView tv_point_date, tv_point_type, tv_point_approved, tv_point, tv_point_remark;

        public ViewHolder(View itemView) {
            super(itemView);
            card_pointrequest = itemView.findViewById(R.id.card_pointrequest);
            tv_point_date = itemView.findViewById(R.id.tv_point_date);
            tv_point_type = itemView.findViewById(R.id.tv_point_type);
            tv_point_approved = itemView.findViewById(R.id.tv_point_approved);
            tv_point = itemView.findViewById(R.id.tv_point);
            tv_point_remark = itemView.findViewById(R.id.tv_point_remark);
        }
    }
}
