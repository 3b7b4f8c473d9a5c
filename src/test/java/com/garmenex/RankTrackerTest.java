/*
 * Robolectric tests run the site-rank tracker, with its MainActivity pages, UpdatesManager,
 * UpdateService and the daily alarms, on a tall 360 by 1600 dp screen. views and texts walk the
 * view tree depth first, and tests wait until a page's "How ranked is ...?" heading shows. Helpers
 * drive the UI as a user would: submit types and presses search, snack waits for a snackbar and
 * returns its action, setTime confirms the latest time picker and swipeRight drags across a row.
 * Scheduled alarms are read back through ShadowAlarmManager. AlexaApplication.mScrapesHistory and
 * the stored preferences carry search history between screens and services.
 */
package com.garmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garmenex.models.Update;
import com.garmenex.services.UpdateService;
import com.garmenex.ui.activities.MainActivity;
import com.garmenex.ui.adapters.ViewPagerAdapter;
import com.garmenex.ui.fragments.RankingFragment;
import com.garmenex.ui.fragments.StatsFragment;
import com.garmenex.ui.views.AutoCompleteSearchView;
import com.garmenex.ui.views.Bouncer;
import com.garmenex.ui.views.StatsProgressBar;
import com.garmenex.utils.UpdatesManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The site-rank tracker: ranks and charts, search, failures, history, daily notifications and the alarm. */
@Config(qualifiers = "w360dp-h1600dp")
public class RankTrackerTest extends AppTestBase {
    /**
     * A minute is 60,000 ms and a day is 1,440 minutes, or 86,400,000 ms.
     */
    private static final long MINUTE = 60000L, DAY = 1440 * MINUTE;

    /**
     * Waits for the domain the app opens with, so callers get a screen whose results are already
     * shown.
     */
    static MainActivity open() {
        MainActivity a = start(MainActivity.class);
        await(a, "google.com");
        return a;
    }

    static void await(MainActivity a, String domain) {
        // The heading names the domain, so its appearance shows that the results for that domain,
        // not earlier ones, are on screen.
        until(() -> texts(a.getWindow().getDecorView()).contains("How ranked is " + domain + "?"));
    }

    /** Idles until the condition holds, and fails if it never does. */
    static void until(BooleanSupplier condition) {
        // idleUntil can return with the condition still false, so checking again here turns a
        // timeout into a test failure.
        idleUntil(condition);
        assertTrue(condition.getAsBoolean());
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView t : views(view, TextView.class)) {
            // isShown also requires every ancestor to be visible, so text on hidden pages or
            // collapsed views is left out. The depth-first order is kept, and the list comparisons
            // below depend on it.
            if (t.isShown() && t.getText().length() > 0) texts.add(t.getText().toString());
        }
        return texts;
    }

    static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order: a view is added before its children. The loop test rechecks instanceof, so a
        // leaf view ends the loop at once.
        if (type.isInstance(view)) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    static Menu menu(MainActivity a) {
        return ((Toolbar) a.findViewById(R.id.action_bar)).getMenu();
    }

    static AutoCompleteSearchView searchBox(MainActivity a) {
        MenuItem item = menu(a).findItem(R.id.action_search);
        // The search box exists as the item's action view only once the item is expanded.
        item.expandActionView();
        item.getActionView().requestFocus();
        return (AutoCompleteSearchView) item.getActionView();
    }

    static void submit(MainActivity a, String domain) {
        AutoCompleteSearchView box = searchBox(a);
        box.setText(domain);
        // Sends the search key's action straight to the box, as pressing search on the keyboard
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits for the snackbar with this text and returns its action button. */
    static View snack(View root, String text) {
        TextView[] found = new TextView[1];
        // The assignment inside the condition keeps the matching TextView. Its parent holds the
        // action button as a sibling, which is what is returned.
        until(() -> (found[0] = views(root, TextView.class).stream().filter(t -> t.getId() == R.id.snackbar_text
                && text.contentEquals(t.getText())).findFirst().orElse(null)) != null);
        return ((View) found[0].getParent()).findViewById(R.id.snackbar_action);
    }

    static void setTime(int hour, int minute) {
        // Assumes the latest dialog is the time picker just opened. Setting the time and pressing
        // OK copies what a user does.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void swipeRight(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // Eleven events span 200 ms: i = 0 is DOWN, i = 10 is UP and 1 to 9 are MOVEs. x runs from
        // 5 to 5 plus the full list width in tenths, so i = 5 is mid-row, and y stays 5 px inside
        // the row's top.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 5 + i * list.getWidth() / 10f, row.getY() + 5, 0));
        }
    }

    static Update update(int id, String domain, long trigger) {
        Update u = new Update();
        u.setID(id);
        u.setDomain(domain);
        u.setTriggerAtMillis(trigger);
        return u;
    }

    /**
     * Packs the local time as hour times 100 plus minute, so 07:30 becomes 730 and 21:40 becomes
     * 2140.
     */
    static int hhmm(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
    }

    /** Equal within a minute: the code keeps the seconds of the moment it runs. */
    static void near(long expected, long actual) {
        // The message shows both values when the gap reaches a minute.
        assertTrue(expected + " vs " + actual, Math.abs(expected - actual) < MINUTE);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void openShowsTheLastDomainsRanksAndCharts() {
        MainActivity a = open();
        List<String> t = texts(a.getWindow().getDecorView());
        assertTrue(t.containsAll(Arrays.asList("Traffic Ranks", "Rank in United States", "Rank Geography", "India", "Traffic Ranks Graph",
                "Engagement", "Bounce Rate", "27.40%", "1.20%", "Daily Time on Site", "14:21", "Audience Demographics", "Work")));
        TextView rank = a.findViewById(R.id.global_rank_text_view);
        assertEquals("1", rank.getText().toString());
        // The country rank block must lie wholly to the right of the global rank, so the two do
        // not overlap on this narrow screen.
        assertTrue(((View) a.findViewById(R.id.local_country_text_view).getParent()).getLeft() > rank.getRight());
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals(0xffffffff, tabs.getTabTextColors().getColorForState(new int[] {android.R.attr.state_selected}, 0));
        assertEquals(0x99ffffff, tabs.getTabTextColors().getDefaultColor());
        // Reads the tab indicator's paint through the library's private field names, since
        // TabLayout has no getter for it.
        assertEquals(0xffffffff, ((Paint) ReflectionHelpers.getField(ReflectionHelpers.getField(tabs, "slidingTabIndicator"), "selectedIndicatorPaint")).getColor());
        // Because texts keeps tree order, a country's rank is the text right after its name.
        assertEquals("2", t.get(t.indexOf("Japan") + 1));
        View charts = StatsFragment.mInstance.getView();
        ImageView graph = charts.findViewById(R.id.imgView);
        // The traffic graph is set some time after the page shows, so the test waits for a bitmap
        // before checking the bouncers.
        until(() -> graph.getDrawable() instanceof BitmapDrawable);
        List<Bouncer> bouncers = views(charts, Bouncer.class);
        assertEquals(0xffc42f17, ((GradientDrawable) bouncers.get(0).findViewById(R.id.tvBounce).getBackground()).getColor().getDefaultColor());
        assertEquals(0xff67b142, ((GradientDrawable) bouncers.get(1).findViewById(R.id.tvBounce).getBackground()).getColor().getDefaultColor());
        StatsProgressBar male = views(charts, StatsProgressBar.class).get(0);
        int width = male.findViewById(R.id.llRightContainer).getLayoutParams().width;
        // The right bar takes 55% of the container's width and the left bar 45%, truncated to int.
        // For example, a 300 px container gives 165 and 135.
        assertEquals((int) (55.0 / 100 * width), male.findViewById(R.id.llRightProgress).getLayoutParams().width);
        assertEquals((int) (45.0 / 100 * width), male.findViewById(R.id.llLeftProgress).getLayoutParams().width);
    }

    @Test
    public void searchScrapesTypedOrPickedDomainsKeepingOnlyAllowedDemographics() {
        MainActivity a = open();
        // The search box opens holding the domain that is shown.
        assertEquals("google.com", searchBox(a).getText().toString());
        submit(a, "garmenex.com");
        await(a, "garmenex.com");
        List<String> labels = new ArrayList<>();
        List<StatsProgressBar> bars = views(StatsFragment.mInstance.getView(), StatsProgressBar.class);
        for (StatsProgressBar bar : bars) labels.add(((TextView) bar.findViewById(R.id.tvTitle)).getText().toString());
        // Only these nine demographic labels are kept, in this order.
        assertEquals(Arrays.asList("Male", "Female", "No College", "Some College", "Graduate School", "College", "Home", "School", "Work"), labels);
        assertEquals(0xff5ed3ac, ((ColorDrawable) bars.get(0).findViewById(R.id.llLeftProgress).getBackground()).getColor());
        assertEquals(0xff4e91ff, ((ColorDrawable) bars.get(6).findViewById(R.id.llLeftProgress).getBackground()).getColor());

        AutoCompleteSearchView box = searchBox(a);
        box.setText("goo");
        // Suggestions come from the history, and "goo" matches exactly one entry.
        until(() -> box.getAdapter().getCount() == 1);
        box.showDropDown();
        // Reaches the dropdown's list through the private "mPopup" field, as AutoCompleteTextView
        // gives no access to it.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView();
        until(() -> list.getChildCount() == 1);
        TextView row = (TextView) list.getChildAt(0);
        assertEquals("google.com", row.getText().toString());
        assertEquals(0xffffffff, row.getCurrentTextColor());
        // The row must be wide enough for the whole domain plus its padding, so the suggestion is
        // not cut off.
        assertTrue(row.getWidth() >= row.getPaddingLeft() + row.getPaint().measureText("google.com") + row.getPaddingRight());
        // Picking the suggestion loads that domain, and the history then holds exactly the two
        // domains searched.
        list.performItemClick(list.getChildAt(0), 0, 0);
        await(a, "google.com");
        assertEquals(new HashSet<>(Arrays.asList("google.com", "garmenex.com")), AlexaApplication.mScrapesHistory);
    }

    @Test
    public void failedScrapesShowTheirErrorWithTryAgain() {
        MainActivity a = open();
        View root = a.getWindow().getDecorView();
        // Each failure kind shows its own snackbar message, and the first one offers "Try again".
        submit(a, "unknown.example");
        assertEquals("Try again", ((TextView) snack(root, "Website not found")).getText().toString());
        submit(a, "example.org");
        snack(root, "No data for this website");
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so it can be restored before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(a, "wikipedia.org");
        View tryAgain = snack(root, "No Internet connection");
        // Restoring the network before tapping "Try again" lets the retry load the same domain
        // that failed.
        shadowOf(cm).setActiveNetworkInfo(network);
        tryAgain.performClick();
        await(a, "wikipedia.org");
    }

    @Test
    public void clearHistoryEmptiesTheSuggestions() {
        MainActivity a = open();
        AutoCompleteSearchView box = searchBox(a);
        box.setText("goo");
        until(() -> box.getAdapter().getCount() == 1);
        assertEquals("google.com", box.getAdapter().getItem(0));
        menu(a).performIdentifierAction(R.id.action_clear_history, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Search history has been cleared", awaitToast());
        // After clearing, nothing matches "goog", so the suggestion list is empty.
        box.setText("goog");
        until(() -> box.getAdapter().getCount() == 0);
    }

    @Test
    public void dailyNotificationCardStoresAnUpdateWithUndoAndSwipesAway() {
        MainActivity a = open();
        View root = a.getWindow().getDecorView();
        // A separate UpdatesManager reads the same stored updates the screen writes, which lets
        // the test check storage directly.
        UpdatesManager m = new UpdatesManager(a);
        a.findViewById(R.id.btnAdd).performClick();
        setTime(7, 30);
        until(() -> m.getUpdates("google.com").size() == 1);
        long trigger = m.getUpdates("google.com").get(0).getTriggerAtMillis();
        // The stored trigger is the next 07:30: later than now and at most one day ahead.
        assertEquals(730, hhmm(trigger));
        assertTrue(trigger > System.currentTimeMillis() && trigger <= System.currentTimeMillis() + DAY);
        // The scheduled alarm fires at the stored trigger.
        assertEquals(trigger, alarms().getNextScheduledAlarm().getTriggerAtMs());
        // Once an update exists, the "Daily Notification" card is no longer shown.
        assertFalse(texts(root).contains("Daily Notification"));

        // Undo removes the update and its alarm and brings the card back.
        snack(root, "Daily notification created").performClick();
        until(() -> m.getUpdates().isEmpty() && texts(root).contains("Daily Notification"));
        assertTrue(m.getUpdates().isEmpty() && alarms().getScheduledAlarms().isEmpty());

        RecyclerView cards = RankingFragment.mInstance.getView().findViewById(R.id.recycler_view);
        // Swiping the card off removes it from the list, which then has two items, and stores no
        // update.
        swipeRight(cards, 0);
        until(() -> !texts(root).contains("Daily Notification"));
        assertEquals(2, cards.getAdapter().getItemCount());
        assertTrue(texts(root).contains("Traffic Ranks") && m.getUpdates().isEmpty());
    }

    @Test
    public void manageNotificationsEditsAndDeletesWithUndo() {
        MainActivity a = open();
        menu(a).performIdentifierAction(R.id.action_manage_updates, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no updates the dialog's content is fully opaque.
        assertEquals(1f, dialog.findViewById(R.id.linear_layout).getAlpha(), 0);
        assertEquals("Notifications", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.dismiss();

        UpdatesManager m = new UpdatesManager(a);
        // c is today at 09:05 with the current seconds. Adding a day gives tomorrow at 09:05, and
        // adding 755 more minutes (12 h 35 min) gives 21:40.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        m.addUpdate(update(1, "google.com", c.getTimeInMillis() + DAY));
        m.addUpdate(update(2, "wikipedia.org", c.getTimeInMillis() + DAY + 755 * MINUTE));
        until(() -> m.getUpdates().size() == 2);
        menu(a).performIdentifierAction(R.id.action_manage_updates, 0);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        until(() -> list.getChildCount() == 2);
        // Rows list each domain and then its time as HH:mm, in the order stored.
        assertEquals(Arrays.asList("google.com", "09:05", "wikipedia.org", "21:40"), texts(list));

        list.getChildAt(0).findViewById(R.id.edit_button).performClick();
        setTime(10, 15);
        until(() -> texts(list).contains("10:15"));
        // The edit reaches storage, not just the row.
        assertEquals(1015, hhmm(m.getUpdates(1).get(0).getTriggerAtMillis()));
        snack(root, "Notification edited").performClick();
        until(() -> texts(list).contains("09:05"));
        // Undo of the edit stores the old time again.
        assertEquals(905, hhmm(m.getUpdates(1).get(0).getTriggerAtMillis()));

        // A second tap while the row slides away leaves the first delete's undo.
        View delete = list.getChildAt(0).findViewById(R.id.delete_button);
        // The second tap lands while the row is leaving. Undo must still restore the first delete.
        delete.performClick();
        delete.performClick();
        until(() -> m.getUpdates().size() == 1 && !texts(list).contains("google.com"));
        // A second of idling lets the removal finish before the undo is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        snack(root, "Notification deleted").performClick();
        until(() -> m.getUpdates().size() == 2 && texts(list).contains("google.com"));

        // Swiping a row deletes its update just as the trash button does, and undo restores it
        // together with its alarm.
        swipeRight(list, 1);
        until(() -> m.getUpdates().size() == 1 && !texts(list).contains("wikipedia.org"));
        assertTrue(m.getUpdates(2).isEmpty());
        snack(root, "Notification deleted").performClick();
        until(() -> m.getUpdates().size() == 2 && texts(list).contains("wikipedia.org"));
        assertEquals(2, alarms().getScheduledAlarms().size());

        // Trash the first row, edit the other, swipe it away and undo: each step shows and stores what was done.
        list.getChildAt(0).findViewById(R.id.delete_button).performClick();
        // The trashed row is gone before the remaining row is edited.
        until(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.edit_button).performClick();
        setTime(4, 20);
        until(() -> texts(list).equals(Arrays.asList("wikipedia.org", "04:20")));
        swipeRight(list, 0);
        // The swipe removes the last update and leaves the list empty.
        until(() -> m.getUpdates().isEmpty() && texts(list).isEmpty());
        snack(root, "Notification deleted").performClick();
        until(() -> texts(list).equals(Arrays.asList("wikipedia.org", "04:20")));
        // Undo brings back the edited 04:20 time, not the earlier one. Only one alarm remains
        // because the trashed row was not restored.
        assertEquals(420, hhmm(m.getUpdates(2).get(0).getTriggerAtMillis()));
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void alarmPostsTheRankMovesTheUpdateAndOpensTheDomain() {
        Context app = RuntimeEnvironment.getApplication();
        UpdatesManager m = new UpdatesManager(app);
        // A trigger of now makes both updates due at once.
        long trigger = System.currentTimeMillis();
        m.addUpdate(update(7, "wikipedia.org", trigger));
        m.addUpdate(update(8, "google.com", trigger));
        until(() -> m.getUpdates().size() == 2);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Iterating over a copy keeps the loop steady while the service it starts changes the
        // scheduled alarms.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms().getScheduledAlarms())) {
            int posted = shadowOf(nm).size();
            // The service gets the intent saved in the alarm's PendingIntent, just as the alarm
            // would deliver it.
            Robolectric.buildIntentService(UpdateService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
            // Each alarm must post one more notification before the next alarm runs.
            until(() -> shadowOf(nm).size() > posted);
        }
        // Running the service moves the update's trigger.
        until(() -> m.getUpdates(7).get(0).getTriggerAtMillis() != trigger);
        Notification n = shadowOf(nm).getAllNotifications().stream()
                .filter(p -> "Rank of wikipedia.org".equals(p.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("Global Rank: 12, Local Rank: 9", n.extras.getString(Notification.EXTRA_TEXT));
        // The move is one day, within a minute for the seconds of the moment it runs.
        near(trigger + DAY, m.getUpdates(7).get(0).getTriggerAtMillis());

        // Each tap is a cold start: it opens its own domain, which joins the stored history.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putStringSet("history", new HashSet<>(Arrays.asList("garmenex.com"))).commit();
        // Clearing the static history before each launch makes every tap start cold, with history
        // read again from the "history" preference.
        for (Notification p : shadowOf(nm).getAllNotifications()) {
            AlexaApplication.mScrapesHistory = new HashSet<>();
            MainActivity a = Robolectric.buildActivity(MainActivity.class, shadowOf(p.contentIntent).getSavedIntent()).setup().get();
            await(a, p.extras.getString(Notification.EXTRA_TITLE).substring("Rank of ".length()));
        }
        // Each tapped notification's domain is added to the stored one.
        assertEquals(new HashSet<>(Arrays.asList("garmenex.com", "wikipedia.org", "google.com")), AlexaApplication.mScrapesHistory);
    }

    @Test
    public void changingAllUpdatesMovesEachAlarm() {
        UpdatesManager m = new UpdatesManager(RuntimeEnvironment.getApplication());
        long trigger = System.currentTimeMillis() + DAY;
        m.addUpdate(update(1, "google.com", trigger));
        m.addUpdate(update(2, "wikipedia.org", trigger + MINUTE));
        until(() -> m.getUpdates().size() == 2);
        // An id of -1 changes every stored update. Afterwards a single alarm remains, at the new
        // trigger.
        m.changeUpdate(-1, update(3, "google.com", trigger + 2 * MINUTE));
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(trigger + 2 * MINUTE, alarms().getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void afterRotationResultsGoToTheShownPages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        await(controller.get(), "google.com");
        // Recreating the activity stands for a rotation. Results loaded after it must reach the
        // fragments the pager shows, which are the ones the static mInstance fields point to.
        MainActivity a = controller.recreate().get();
        submit(a, "wikipedia.org");
        await(a, "wikipedia.org");
        ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) a.findViewById(R.id.pager)).getAdapter();
        assertSame(RankingFragment.mInstance, pages.getFragment(0));
        assertSame(StatsFragment.mInstance, pages.getFragment(1));
    }

    @Test
    public void changeToNextDayIfNeededKeepsTheTimeOfDay() {
        UpdatesManager m = new UpdatesManager(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // A future time is returned unchanged.
        assertEquals(now + MINUTE, m.changeToNextDayIfNeeded(now + MINUTE));
        // A past time keeps its time of day and moves to its next occurrence. A moment three days
        // and one minute ago becomes now plus a day minus a minute.
        near(now + DAY - MINUTE, m.changeToNextDayIfNeeded(now - MINUTE - 3 * DAY));
        // With the flag set, even the present moment is pushed one day ahead.
        near(now + DAY, m.changeToNextDayIfNeeded(now, true));
    }
}
