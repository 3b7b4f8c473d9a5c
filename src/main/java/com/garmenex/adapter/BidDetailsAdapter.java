/*
 * Shows one icon for each bid type of a single game and opens a bidding screen when an icon is
 * tapped. The tapped position picks the target activity, and the intent carries a 1-based type_id,
 * the label from getTypeName, the game id and name, and the open end time. Taps on some positions
 * are refused once the current time of day is past the open end time.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.activity.NewBidsActivity;
import com.garmenex.activity.PlayBidNewActivity;
import com.garmenex.activity.SangamActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BidDetailsAdapter extends RecyclerView.Adapter<BidDetailsAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Drawable resource ids, one per row. getItemCount uses this list's size, so any position past
     * 12 gets an empty type name and opens nothing.
     */
    private final List<Integer> iconList;
    private final String gameId;
    private final String gameName, openEndTime;

    public BidDetailsAdapter(Context mContext, List<Integer> iconList, String gameId, String gameName, String openEndTime) {
        this.mContext = mContext;
        this.iconList = iconList;
        this.gameId = gameId;
        this.gameName = gameName;
        this.openEndTime = openEndTime;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_biddetails, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The icon is drawn from the resource id at the same index as the row.
        holder.imageView.setImageDrawable(mContext.getResources().getDrawable(iconList.get(position)));

        holder.imageView.setOnClickListener(view -> {
            // These 0-based positions (Jodi Digits, Family Jodi, Red Jodi, Half Sangam, Full
            // Sangam in getTypeName) are blocked once the open end time has passed.
            if (position == 1 || position == 5 || position == 6 || position == 11 || position == 12) {
                // Both the current time and openEndTime go through the same "hh:mm aa" format, so
                // only hour, minute and AM/PM are compared. With openEndTime "11:30 AM" and a tap
                // at 2:15 PM, after() is true and the tap stops here. At the same minute after()
                // is false and the tap goes on. If parsing fails, the exception is printed and the
                // tap goes on.
                try {
                    Date mToday = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
                    String curTime = sdf.format(mToday);
                    Date endTime = sdf.parse(openEndTime);
                    Date currentTime = sdf.parse(curTime);
                    if (currentTime.after(endTime)) {
                        Toast.makeText(mContext, "This game is closed for today", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // type_id is position + 1. Types 1 to 5 and 7 open PlayBidNewActivity, 12 and 13 open
            // SangamActivity, and 6 and 8 to 11 open NewBidsActivity. Type 7 also appears in the
            // last branch, but this branch matches first, so position 6 ("Red Jodi", type_id "7")
            // opens PlayBidNewActivity.
            if ((position + 1) == 1 || (position + 1) == 2 || (position + 1) == 3 || (position + 1) == 4 || (position + 1) == 5 || (position + 1) == 7) {
                Intent intent = new Intent(mContext, PlayBidNewActivity.class);
                intent.putExtra("type_id", String.valueOf((position + 1)));
                intent.putExtra("type", getTypeName(position));
                intent.putExtra("game_id", gameId);
                intent.putExtra("game_name", gameName);
                intent.putExtra("openEndTime", openEndTime);
                mContext.startActivity(intent);
            } else if ((position + 1) == 12 || (position + 1) == 13) {
                Intent intent = new Intent(mContext, SangamActivity.class);
                intent.putExtra("type_id", String.valueOf((position + 1)));
                intent.putExtra("type", getTypeName(position));
                intent.putExtra("game_id", gameId);
                intent.putExtra("game_name", gameName);
                intent.putExtra("openEndTime", openEndTime);
                mContext.startActivity(intent);
            } else if ((position + 1) == 6 || (position + 1) == 7 || (position + 1) == 8 || (position + 1) == 9 || (position + 1) == 10 || (position + 1) == 11) {
                Intent intent = new Intent(mContext, NewBidsActivity.class);
                intent.putExtra("type_id", String.valueOf((position + 1)));
                intent.putExtra("type", getTypeName(position));
                intent.putExtra("game_id", gameId);
                intent.putExtra("game_name", gameName);
                intent.putExtra("openEndTime", openEndTime);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return iconList.size();
    }

    /**
     * Maps a 0-based position from 0 to 12 to its bid type label. Each check is independent, and
     * any other position returns the empty string.
     */
    public String getTypeName(int position) {
        String typeName = "";

        if (position == 0) {
            typeName = "Single Digits";
        }
        if (position == 1) {
            typeName = "Jodi Digits";
        }
        if (position == 2) {
            typeName = "Single Pana";
        }
        if (position == 3) {
            typeName = "Double Pana";
        }
        if (position == 4) {
            typeName = "Triple Pana";
        }

        if (position == 5) {
            typeName = "Family Jodi";
        }
        if (position == 6) {
            typeName = "Red Jodi";
        }
        if (position == 7) {
            typeName = "SP";
        }
        if (position == 8) {
            typeName = "DP";
        }
        if (position == 9) {
            typeName = "Family Panel";
        }
        if (position == 10) {
            typeName = "Cycle Patti";
        }
        if (position == 11) {
            typeName = "Half Sangam";
        }
        if (position == 12) {
            typeName = "Full Sangam";
        }
        return typeName;

    }

    /**
     * Holds the single icon view that onBindViewHolder fills and makes clickable.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
