/*
 * An alert dialog that lists the stored updates from an UpdatesManager through an UpdatesAdapter,
 * which edits the same list object. Rows can be removed by a right swipe with undo, as well as by
 * the adapter's buttons. As the adapter's listener, the dialog cross-fades between the list and an
 * empty-state layout whenever the count passes between zero and one. show() then resizes the
 * window to two thirds of the screen height.
 */
package com.garmenex.ui.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garmenex.R;
import com.garmenex.models.Update;
import com.garmenex.ui.adapters.UpdatesAdapter;
import com.garmenex.ui.views.DividerItemDecoration;
import com.garmenex.utils.UpdatesManager;

import java.util.List;

public class UpdatesManagerDialog extends AlertDialog implements UpdatesAdapter.OnUpdatesChangedListener {

    private static final String TAG = "updatesmanagerdialog";
    private UpdatesManager mUpdatesManager;
    /**
     * The adapter mutates this same list, so onSwiped reads what the adapter's buttons and undos
     * left in it.
     */
    private List<Update> mUpdatesList;
    private RecyclerView mRecyclerView;
    private UpdatesAdapter mAdapter;
    private LinearLayout mEmptyLayout;

    // Values below 0x01000000 are not resource ids; fall back to the theme's alertDialogTheme.
    static int resolveDialogTheme(Context context, int resid) {
        if (resid >= 0x1000000) {
            return resid;
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
            return outValue.resourceId;
        }
    }

    public UpdatesManagerDialog(Context context) {
        // Theme 0 takes the fallback to the theme's alertDialogTheme.
        this(context, 0);
    }

    public UpdatesManagerDialog(final Context context, int theme) {
        super(context, resolveDialogTheme(context, theme));
        // A separate manager from the adapter's; the swipe path and the adapter's buttons both
        // write to storage.
        mUpdatesManager = new UpdatesManager(context);
        mUpdatesList = mUpdatesManager.getUpdates();

        // Inflated with no parent, because setView below hands the view to the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_updates_manager, null);
        mEmptyLayout = view.findViewById(R.id.linear_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        mAdapter = new UpdatesAdapter(mRecyclerView, mUpdatesList);
        mAdapter.setOnUpdatesChangedListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // Adds the right-swipe delete defined by ItemTouchHelperCallback.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback());
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Starting empty hides the list by alpha and shows the empty layout; otherwise both keep
        // their layout alpha.
        if (mUpdatesList.size() == 0) {
            mRecyclerView.setAlpha(0f);
            mEmptyLayout.setAlpha(1f);
        }
        setTitle(R.string.notifications);
        setView(view);
        getWindow().setWindowAnimations(R.style.UpdatesDialog);
    }

    @Override
    public void onUpdateAdded() {
        // A count of exactly 1 means the list has just left the empty state, e.g. an undo after
        // deleting the last row.
        if (mAdapter.getItemCount() == 1) {
            ViewCompat.animate(mEmptyLayout)
                      .alpha(0f)
                      .setDuration(250)
                      .start();
            ViewCompat.animate(mRecyclerView)
                      .alpha(1f)
                      .setDuration(250)
                      .start();
        }
    }

    @Override
    public void onUpdateRemoved() {
        // Checks the count rather than trusting the call, since removeUpdateAt reports a removal
        // even when nothing was removed.
        if (mAdapter.getItemCount() == 0) {
            ViewCompat.animate(mRecyclerView)
                      .alpha(0f)
                      .setDuration(250)
                      .start();

            ViewCompat.animate(mEmptyLayout)
                      .alpha(1f)
                      .setDuration(250)
                      .start();
        }
    }

    class ItemTouchHelperCallback extends ItemTouchHelper.SimpleCallback {

        public ItemTouchHelperCallback() {
            // Drag flags 0 turn off dragging; rows can only be swiped right.
            super(0, ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Kept before removal so that UNDO reinserts the row where it was.
            final int position = viewHolder.getAdapterPosition();
            final Update update = mUpdatesList.get(viewHolder.getAdapterPosition());
            mUpdatesManager.removeUpdate(update.getID());
            mAdapter.removeUpdateAt(viewHolder.getAdapterPosition());
            Snackbar.make(mRecyclerView,
                    getContext().getResources().getString(R.string.notification_deleted), Snackbar.LENGTH_LONG)
                    .setDuration(5000)
                    .setAction("UNDO", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mUpdatesManager.addUpdate(update);
                            mAdapter.addUpdateAt(position, update);
                        }
                    }).show();
        }

        // Paints the swipe background and a delete icon behind the swiped row.
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                                boolean isCurrentlyActive) {
            Paint paint = new Paint();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                paint.setColor(getContext().getResources().getColor(R.color.update_swipe, getContext().getTheme()));
            else
                paint.setColor(getContext().getResources().getColor(R.color.update_swipe));
            // Fills from the left edge to the swipe offset dX across the row's full height, so the
            // colour widens as the row slides right.
            c.drawRect(0, viewHolder.itemView.getTop(), dX, viewHolder.itemView.getHeight() + viewHolder.itemView.getTop(), paint);
            // The icon is 96 px tall and starts at x 64, centred vertically: a 200 px row gives y
            // = 100 - 48 = 52.
            int height = 96;
            int x = 64;
            int y = (viewHolder.itemView.getHeight() / 2) - (height / 2);
            Drawable d;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                d = getContext().getResources().getDrawable(R.drawable.ic_delete_black_24dp, getContext().getTheme());
            else
                d = getContext().getResources().getDrawable(R.drawable.ic_delete_black_24dp);
            d = DrawableCompat.wrap(d);
            DrawableCompat.setTint(d, Color.parseColor("#f2f2f2"));
            // The right edge follows the swipe until it is capped at 160, so the icon widens from
            // x 64 and reaches its full 96 by 96 size once dX is 160 or more.
            d.setBounds(x, y + viewHolder.itemView.getTop(), dX >= 160 ? 160 : (int) dX, y + height + viewHolder.itemView.getTop());
            d.draw(c);
            // The base class draws the translated row after the background and icon painted above.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Two thirds of the display height, e.g. 1920 px gives a 1280 px window.
        lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.6666666666666666);
        getWindow().setAttributes(lp);
    }
}
