/*
 * Lists UPI transaction entries in a RecyclerView, reusing the withdrawal history row layout,
 * adapter_withdraw_history. Each row shows an entry's amount, transaction date and status. The
 * remark and approval sections of that layout are hidden once, when the holder is built, so they
 * stay hidden across recycling. The list is held as given, and its size sets the row count.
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
import com.garmenex.beans.Tran;

import java.util.List;

public class UpiTransAdapter extends RecyclerView.Adapter<UpiTransAdapter.ViewHolder> {
    Context context;
    List<Tran> upiTrans;
    ViewHolder viewHolder;

    public UpiTransAdapter(Context context, List<Tran> upiTrans) {
        this.context = context;
        this.upiTrans = upiTrans;

    }

    @Override
    public UpiTransAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.adapter_withdraw_history, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The amount goes into the view the shared layout names for points.
        holder.tv_trans_points.setText(upiTrans.get(position).getAmount());
        holder.tv_trans_reqdate.setText(upiTrans.get(position).getTransDate());
        holder.tv_trans_status.setText(upiTrans.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        return upiTrans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_trans_points, tv_trans_status, tv_trans_reqdate, tv_trans_approvedate, tv_trans_remark;
        /**
         * These two sections are looked up only so they can be hidden, and they never receive
         * content.
         */
        LinearLayout ll_remark, ll_approve;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_trans_points = itemView.findViewById(R.id.tv_trans_points);
            tv_trans_status = itemView.findViewById(R.id.tv_trans_status);
            tv_trans_reqdate = itemView.findViewById(R.id.tv_trans_reqdate);
            ll_remark = itemView.findViewById(R.id.ll_remark);
            ll_approve = itemView.findViewById(R.id.ll_approve);
            // UPI transactions have no remark or approval date
            ll_remark.setVisibility(View.GONE);
            ll_approve.setVisibility(View.GONE);
        }
    }
}
