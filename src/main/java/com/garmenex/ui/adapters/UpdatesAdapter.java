/*
 * Shows stored Update entries in a RecyclerView, one row each with its domain, its trigger time as
 * HH:mm, and edit and delete buttons. The constructor keeps the caller's list itself, so the owner
 * and this adapter change the same list. Each delete or edit first writes through an
 * UpdatesManager, then changes the list and notifies the RecyclerView, then shows a Snackbar whose
 * UNDO reverses both. Adds and removes report to an OnUpdatesChangedListener, which must be set
 * before any of them runs because it is called without a null check.
 */
package com.garmenex.ui.adapters;

import android.app.TimePickerDialog;
import com.google.android.material.snackbar.Snackbar;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garmenex.R;
import com.garmenex.models.Update;
import com.garmenex.utils.UpdatesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UpdatesAdapter extends RecyclerView.Adapter<UpdatesAdapter.ViewHolder> {

    private final static String TAG = "updatesadapter";
    /**
     * Replaced by the constructor's list, which is shared with the caller and not copied.
     */
    private List<Update> mUpdates = new ArrayList<>();
    private OnUpdatesChangedListener mOnUpdatesChangedListener;
    private RecyclerView mRecyclerView;
    /**
     * Every persisted add, remove or change from this adapter goes through this instance.
     */
    private UpdatesManager mUpdatesManager;

    public UpdatesAdapter(RecyclerView recyclerView, List<Update> updates) {
        mRecyclerView = recyclerView;
        mUpdates = updates;
        mUpdatesManager = new UpdatesManager(recyclerView.getContext());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public TextView mDomainTV;
        public TextView mTimeTV;
        public ImageButton mEditButton;
        public ImageButton mDeleteButton;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mDomainTV = view.findViewById(R.id.domain_text_view);
            mTimeTV = view.findViewById(R.id.time_text_view);
            mEditButton = view.findViewById(R.id.edit_button);
            mDeleteButton = view.findViewById(R.id.delete_button);
        }
    }

    @Override
    public UpdatesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_updates, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Update update = mUpdates.get(position);
        Log.d(TAG, "updateID" + update.getID());
        // A default-zone Calendar turns the stored epoch millis into local hour and minute for
        // display.
        Calendar triggerCalendar = Calendar.getInstance();
        triggerCalendar.setTimeInMillis(update.getTriggerAtMillis());
        holder.mDomainTV.setText(update.getDomain());
        holder.mTimeTV.setText(formatCalendarTime(triggerCalendar));
        // Listeners are rebuilt on each bind and capture the Update bound here, while the current
        // index is read from the holder because inserts and removals shift positions.
        holder.mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row still sliding away after a delete has no position, and nothing to edit.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    showChangeUpdateDialog(holder.getAdapterPosition(), update);
            }
        });
        holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before removal so that UNDO reinserts at the same index, e.g. deleting
                // row 2 of 5 and undoing puts it back at index 2.
                final int position = holder.getAdapterPosition();
                // A row still sliding away after a delete is already deleted, with its undo shown.
                if (position == RecyclerView.NO_POSITION)
                    return;
                // Storage is updated before the list, in the same order as the swipe delete in the
                // dialog.
                mUpdatesManager.removeUpdate(update.getID());
                removeUpdateAt(holder.getAdapterPosition());
                // setDuration(5000) replaces the LENGTH_LONG timeout, so the undo stays for five
                // seconds.
                Snackbar.make(mRecyclerView,
                        mRecyclerView.getContext().getResources()
                                     .getString(R.string.notification_deleted), Snackbar.LENGTH_LONG)
                        .setDuration(5000)
                        .setAction("UNDO", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Restores the same Update object, with its original ID, both in
                                // storage and in the list.
                                mUpdatesManager.addUpdate(update);
                                addUpdateAt(position, update);
                            }
                        }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUpdates.size();
    }

    /**
     * location must lie in 0..size, as List.add requires; the listener is told after the insert is
     * announced.
     */
    public void addUpdateAt(int location, Update update) {
        mUpdates.add(location, update);
        notifyItemInserted(location);
        mOnUpdatesChangedListener.onUpdateAdded();
    }

    /**
     * A negative position is ignored entirely, but an index past the end or a null entry only
     * skips the removal: the listener is still told, e.g. position 7 in a 3-item list removes
     * nothing and still calls onUpdateRemoved.
     */
    public void removeUpdateAt(int position) {
        Log.d(TAG, "removeUpdateAt:" + position);
        Log.d(TAG, "updatesSize:" + mUpdates.size());
        if (position >= 0) {
            if (mUpdates.size() > position && mUpdates.get(position) != null) {
                mUpdates.remove(position);
                notifyItemRemoved(position);
            }
            mOnUpdatesChangedListener.onUpdateRemoved();
        }
    }

    /**
     * Each argument is found by indexOf, so only its first equal entry is removed; arguments not
     * in the list are skipped, and the listener hears once per removal.
     */
    public void removeUpdates(Update... updates) {
        for (int x = 0; x < updates.length; x++) {
            int position = mUpdates.indexOf(updates[x]);
            if (position != -1) {
                mUpdates.remove(position);
                notifyItemRemoved(position);
                mOnUpdatesChangedListener.onUpdateRemoved();
            }
        }
    }

    public void setOnUpdatesChangedListener(OnUpdatesChangedListener listener) {
        mOnUpdatesChangedListener = listener;
    }

    /**
     * Opens a 24-hour TimePickerDialog preset to the row's current trigger time, and keeps the old
     * Update for undo.
     */
    private void showChangeUpdateDialog(final int position, final Update update) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(update.getTriggerAtMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog tpDialog = new TimePickerDialog(
                mRecyclerView.getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The update is only applied while the picker view is shown; otherwise the
                // callback does nothing.
                if (view.isShown()) {

                    // Only hour and minute change, so the date, seconds and milliseconds of the
                    // old trigger carry over before the manager may move the time to the next day.
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);

                    calendar.setTimeInMillis(mUpdatesManager.changeToNextDayIfNeeded(calendar.getTimeInMillis()));

                    // A new object, not a change to update, so the original stays intact for UNDO.
                    Update newUpdate = new Update();
                    newUpdate.setID(update.getID());
                    newUpdate.setDomain(update.getDomain());
                    newUpdate.setTriggerAtMillis(calendar.getTimeInMillis());
                    mUpdatesManager.changeUpdate(update.getID(), newUpdate);
                    // Replace the row's entry in place: the dialog's swipe reads this same list.
                    mUpdates.set(position, newUpdate);
                    notifyItemChanged(position);
                    Snackbar.make(mRecyclerView,
                            mRecyclerView.getContext().getResources()
                                         .getString(R.string.notification_edited), Snackbar.LENGTH_LONG)
                            .setDuration(5000)
                            .setAction("UNDO", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Writes the original back under the same ID and puts it at
                                    // the captured position.
                                    mUpdatesManager.changeUpdate(update.getID(), update);
                                    mUpdates.set(position, update);
                                    notifyItemChanged(position);
                                }
                            }).show();
                }
            }
        }, hour, minute, true);
        tpDialog.getWindow().setWindowAnimations(R.style.TimePickerDialog);
        tpDialog.show();
    }

    /**
     * Called after each add to, or removal attempt on, the adapter's list.
     */
    public interface OnUpdatesChangedListener {
        void onUpdateAdded();

        void onUpdateRemoved();
    }

    /**
     * Pads each part to two digits on the 24-hour clock, e.g. 7:05 becomes "07:05" and 13:30 stays
     * "13:30".
     */
    private String formatCalendarTime(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return String.format("%s:%s",
                (hour < 10 ? "0" : "") + hour,
                (minute < 10 ? "0" : "") + minute);
    }
}
