/*
 * Displays starline results, one row per Results entry, pairing each game with its result value.
 * Binding copies the two strings into text views without checks or formatting. The constructor
 * keeps the caller's list reference, so the caller must notify the adapter after changing that
 * list.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.Results;

import java.util.List;

public class StarlineResultAdapter extends RecyclerView.Adapter<StarlineResultAdapter.ViewHolder> {
    private Context mContext;
    private List<Results> result;
    /**
     * This is overwritten on every onCreateViewHolder, so it holds only the latest holder.
     */
    private ViewHolder viewHolder;

    @Override
    public StarlineResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_staresult, parent, false);
        return viewHolder = new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tv_staresult_gamename.setText(result.get(position).getGame());
        // The result view shows getResultPana(); no other field of the entry is read.
        holder.tv_staresult_result.setText(result.get(position).getResultPana());

    }

    public StarlineResultAdapter(Context mContext, List<Results> result) {
        this.mContext = mContext;
        this.result = result;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; pass an empty list to show no rows.
        return result.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_staresult_gamename, tv_staresult_result;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_staresult_gamename = itemView.findViewById(R.id.tv_staresult_gamename);
            tv_staresult_result = itemView.findViewById(R.id.tv_staresult_result);
        }
    }
}
