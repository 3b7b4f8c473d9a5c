/*
 * Shows drawer menu rows, each with an icon and a label from Drawer_List. A click on a row is
 * passed to the AdapterView.OnItemClickListener given to the constructor, with a null parent, the
 * clicked view, the adapter position and the view's id as the id argument.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.Drawer_List;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    private Context mContext;
    private ViewHolder viewHolder;
    private ArrayList<Drawer_List> image_list;
    private GradientDrawable drawable;
    /**
     * Called without a null check in ViewHolder.onClick, so it must be non-null before any row is
     * clicked.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private LayoutInflater mLayout_inflater;

    public DrawerAdapter(Context mContext, ArrayList<Drawer_List> image_list, AdapterView.OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.image_list = image_list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public DrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_drawer, parent, false);


        viewHolder = new DrawerAdapter.ViewHolder(view);


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(DrawerAdapter.ViewHolder holder, final int position) {
        holder.tv_image_name.setText(image_list.get(position).getImage_name());
        // getImage_id is used as a drawable resource id.
        holder.image_icon.setImageResource(image_list.get(position).getImage_id());



    }

    @Override
    public int getItemCount() {

        return image_list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image_icon;
        private TextView tv_image_name;
        private LinearLayout ll_drawer_adpt;


        public ViewHolder(View itemView) {
            super(itemView);
            image_icon = itemView.findViewById(R.id.drawer_img_btn_icon);
            tv_image_name = itemView.findViewById(R.id.drawer_tv_image_name);
            ll_drawer_adpt = itemView.findViewById(R.id.ll_drawer_adpt);
            // The listener is attached once per holder rather than per bind. The position is read
            // at click time through getAdapterPosition, which returns RecyclerView.NO_POSITION
            // (-1) while an adapter change waits for layout.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {

            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }
    }


}
