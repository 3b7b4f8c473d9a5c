/*
 * Shows one row per bid number with an editable amount, and keeps the backing list in step with
 * what the user types. Each bind fills in the number and the stored amount, then attaches a text
 * watcher. The watcher writes every change back into the same list element and reports it through
 * the AmountChanged callback, so the caller sees amounts as they are typed. The constructor stores
 * the caller's list reference, so these edits land in the caller's own list.
 */
package com.garmenex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmenex.R;
import com.garmenex.beans.PlayBidNew;

import java.util.ArrayList;

public class PlayBidNewAdapter extends RecyclerView.Adapter<PlayBidNewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * This is the caller's list, and getItemCount and every bind read it. Typing mutates its
     * elements in place; no entries are added or removed here.
     */
    private ArrayList<PlayBidNew> list_bid;
    /**
     * This is called on every keystroke with no null check, so the constructor must receive a
     * non-null listener.
     */
    private AmountChanged amountChanged;

    @Override
    public PlayBidNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_playbids, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_playbid_no.setText(String.valueOf(list_bid.get(position).getBidNo()));
        holder.edt_playbid_amount.setTag(position);
        // Holders are kept out of the recycled pool, so the watcher and key listener attached
        // below stay on the row whose position they captured.
        holder.setIsRecyclable(false);
        if (holder.edt_playbid_amount.getTag().equals(position)) {
            holder.edt_playbid_amount.setText(list_bid.get(position).getBidAmount());
        }

        // The watcher is attached after the initial setText, so filling in the stored amount does
        // not report it back through this watcher.
        holder.edt_playbid_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The whole current text is stored, not just the change. Clearing the field stores
                // and reports an empty string.
                list_bid.get(position).setBidAmount(charSequence.toString());
                amountChanged.onAmountChanged(list_bid.get(position).getBidNo(), charSequence.toString());


            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
        holder.edt_playbid_amount.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hide the keyboard on a key-down of the "enter" or D-pad center button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) ||
                                (keyCode == KeyEvent.KEYCODE_ENTER))) {

                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Returning true consumes the key event. Any other key or action falls through
                    // with false, so the EditText handles it normally.
                    return true;
                }
                return false;
            }
        });
    }

    public PlayBidNewAdapter(Context mContext, ArrayList<PlayBidNew> list_bid, AmountChanged amountChanged) {
        this.mContext = mContext;
        this.list_bid = list_bid;
        this.amountChanged = amountChanged;
    }

    @Override
    public int getItemCount() {
        return list_bid.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_playbid_no;
        private EditText edt_playbid_amount;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_playbid_no = itemView.findViewById(R.id.tv_playbid_no);
            edt_playbid_amount = itemView.findViewById(R.id.edt_playbid_amount);
        }
    }

    /**
     * Receives the element's bid number and the raw field text. The amount is not parsed or
     * validated before it is passed on.
     */
    public interface AmountChanged {
        public abstract void onAmountChanged(String bidNo, String amount);
    }
}
