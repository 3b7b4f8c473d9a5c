/*
 * Shows a list of Transactions in a RecyclerView, with one row per entry inflated from the
 * adapter_transactions layout. The RecyclerView calls onCreateViewHolder to build a row and look
 * up its eight text views once. It then calls onBindViewHolder to copy the entry at that position
 * into those views as rows scroll into sight. The list passed in is held rather than copied, so
 * changes to it show only after the owner notifies the adapter.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.Transactions;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {
    Context context;
    /**
     * Shared with the caller, and getItemCount reads its size on every layout pass, so it must not
     * be null.
     */
    ArrayList<Transactions> itemsArrayList;
    ViewHolder viewHolder;


    public TransactionAdapter(Context context, ArrayList<Transactions> itemArrayList) {
        this.context = context;
        this.itemsArrayList = itemArrayList;

    }

    @Override
    public TransactionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // Passing false applies the parent's layout parameters to the row but leaves attaching it
        // to the RecyclerView.
        View view = mInflater.inflate(R.layout.adapter_transactions, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All eight views are written on every bind, so a recycled row keeps nothing from the
        // entry it showed before.
        holder.tv_trans_date.setText(itemsArrayList.get(position).getTrans_date());
        holder.tv_trans_type.setText(itemsArrayList.get(position).getTrans_type());
        holder.tv_against.setText(itemsArrayList.get(position).getAgainst());
        holder.tv_particular.setText(itemsArrayList.get(position).getParticular());
        holder.tv_amount.setText(itemsArrayList.get(position).getAmount());
        holder.tv_previous_balance.setText(itemsArrayList.get(position).getPrevious_balance());
        holder.choiceNo.setText(itemsArrayList.get(position).getChoice_number());
        holder.name.setText(itemsArrayList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return itemsArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are looked up once per inflated row, so binding does no repeated findViewById
         * searches.
         */
        TextView tv_trans_date,tv_trans_type, tv_against, tv_particular,tv_amount, tv_previous_balance,choiceNo,name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_trans_date = itemView.findViewById(R.id.tv_trans_date);
            tv_trans_type = itemView.findViewById(R.id.tv_trans_type);
            tv_against = itemView.findViewById(R.id.tv_against);
            tv_particular = itemView.findViewById(R.id.tv_particular);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_previous_balance = itemView.findViewById(R.id.tv_previous_balance);
            choiceNo = itemView.findViewById(R.id.choiceNo);
            name = itemView.findViewById(R.id.tvName);
        }
    }
}
