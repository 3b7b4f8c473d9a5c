/*
 * Lists withdrawal requests in a RecyclerView, with one adapter_withdraw_history row per Withdraw.
 * Binding copies the points, request date, approval date and remark straight from the entry. It
 * also turns the entry's approved code into a status word. Unlike UpiTransAdapter, it leaves the
 * remark and approval sections visible and fills them.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.Withdraw;

import java.util.List;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.ViewHolder> {
    Context context;
    List<Withdraw> withdrawList;
    ViewHolder viewHolder;

    public WithdrawHistoryAdapter(Context context, List<Withdraw> withdrawList) {
        this.context = context;
        this.withdrawList = withdrawList;

    }

    @Override
    public WithdrawHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.adapter_withdraw_history, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_trans_points.setText(withdrawList.get(position).getPoints());

        // The code is compared as a string: "0" shows Pending, "1" shows Approved, and any other
        // value, such as "2" or "", shows Reject. getApproved() must return a non-null value here,
        // because equals is called on it.
        if (withdrawList.get(position).getApproved().equals("0")) {
            holder.tv_trans_status.setText("Pending");

        } else if (withdrawList.get(position).getApproved().equals("1")) {
            holder.tv_trans_status.setText("Approved");
        } else {
            holder.tv_trans_status.setText("Reject");
        }

        holder.tv_trans_reqdate.setText(withdrawList.get(position).getRequestedOn());
        // The approval date and remark are set even for pending entries, showing whatever the
        // entry holds.
        holder.tv_trans_approvedate.setText(withdrawList.get(position).getApprovedOn());
        holder.tv_trans_remark.setText(withdrawList.get(position).getRemark());
    }

    @Override
    public int getItemCount() {
        return withdrawList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_trans_points, tv_trans_status, tv_trans_reqdate, tv_trans_approvedate, tv_trans_remark;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_trans_points = itemView.findViewById(R.id.tv_trans_points);
            tv_trans_status = itemView.findViewById(R.id.tv_trans_status);
            tv_trans_reqdate = itemView.findViewById(R.id.tv_trans_reqdate);
            tv_trans_approvedate = itemView.findViewById(R.id.tv_trans_approvedate);
            tv_trans_remark = itemView.findViewById(R.id.tv_trans_remark);


        }
    }
}
