/*
 * Covers the starline, starline chart, starline history and game-rate screens, reached through the
 * dashboard drawer after a login or started directly. Data comes from StandInServer, whose named
 * lists can be cleared and whose fault code forces a server error. The helpers reset toasts before
 * opening a screen so awaitToast reads only that screen's message. They also force a RecyclerView
 * layout so row views exist to read, and place bids through CommonController so the history screen
 * has rows.
 */
package com.garmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.garmenex.activity.BidDetailsActivity;
import com.garmenex.activity.RateActivity;
import com.garmenex.activity.StarLineActivity;
import com.garmenex.activity.StarlineChartActivity;
import com.garmenex.activity.StarlineHistoryActivity;
import com.garmenex.controller.CommonController;
import com.garmenex.standin.StandInServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

/** Starline history, starline chart and game rates, reached from the dashboard's drawer. */
public class StarlineJobsTest extends AppTestBase {

    /** Logs in, taps the drawer row with this label and opens the screen it starts. */
    static <T extends Activity> T fromDrawer(String label, Class<T> type) {
        // Uses the one-argument fromDrawer from the base class, then fails at once if the drawer
        // row opened a different screen than expected.
        SessionJobsTest.logIn("9876543210", "secret12");
        T screen = fromDrawer(label);
        assertEquals(type, screen.getClass());
        return screen;
    }

    static String text(RecyclerView list, int position, int id) {
        // RecyclerView only binds rows after it is measured and laid out; the 600 by 2000 area
        // must hold the rows read, or the holder lookup returns null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static String toastOf(Class<? extends Activity> type) {
        open(type);
        return awaitToast();
    }

    static <T extends Activity> T open(Class<T> type) {
        // Clearing earlier toasts ensures awaitToast and showedToast see only what the newly
        // started screen shows.
        ShadowToast.reset();
        return start(type);
    }

    /**
     * Places one bid of 10 points on the Open session; starBids chooses playStarline over playBid.
     */
    static void bid(String game, String number, boolean starBids) {
        Map<String, String> form = new HashMap<>();
        form.put("game", game);
        form.put("type", "1");
        form.put("session", "Open");
        form.put("choice_number", number);
        form.put("amount", "10");
        // A one-element array lets the lambdas set a flag the wait can see, since a lambda cannot
        // assign to a local variable.
        boolean[] done = new boolean[1];
        Response.Listener ok = r -> done[0] = true;
        Response.ErrorListener failed = e -> done[0] = true;
        if (starBids) CommonController.getInstance().playStarline(form, ok, failed);
        else CommonController.getInstance().playBid(form, ok, failed);
        // Success and error both set the flag, so a failed bid ends the wait too, and the caller's
        // later assertions show the failure.
        idleUntil(() -> done[0]);
    }

    @Test
    public void gameRatesShowEachRatePerTen() {
        RecyclerView list = fromDrawer("Game Rates", RateActivity.class).findViewById(R.id.recycler_rate);
        idleUntil(() -> list.getAdapter() != null);
        // Seven rate rows, each shown against a stake of 10: 10 : 95 in the first row and 10 :
        // 100000 in the last.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Single Digit :- ", text(list, 0, R.id.tv_operator));
        assertEquals("10 : 95", text(list, 0, R.id.tv_rate));
        assertEquals("10 : 100000", text(list, 6, R.id.tv_rate));
    }

    @Test
    public void gameRatesEmptyServerErrorAndOfflineToast() {
        SessionJobsTest.logIn("9876543210", "secret12");
        // Each case opens a fresh RateActivity: an empty rates list, then a 500 fault, then no
        // network; the offline toast is expected even with the fault still set.
        StandInServer.clearList("rates");
        assertEquals("No Rates Found", toastOf(RateActivity.class));
        StandInServer.setFault(500);
        assertEquals("Server error", toastOf(RateActivity.class));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("Check Network Connection", toastOf(RateActivity.class));
    }

    @Test
    public void starlineChartGroupsResultsByDateAndDay() {
        LinearLayout chart = fromDrawer("Starline Chart", StarlineChartActivity.class).findViewById(R.id.ll_starchart1);
        idleUntil(() -> chart.getChildCount() > 0);
        // The chart holds four children; the two date rows are read from indexes 0 and 2.
        assertEquals(4, chart.getChildCount());
        LinearLayout first = (LinearLayout) chart.getChildAt(0), second = (LinearLayout) chart.getChildAt(2);
        // A row's first cell is the date and day; each later cell holds a three-digit result over
        // a single digit, in the server's order.
        assertEquals("30-Jan\nTue", ((TextView) first.getChildAt(0)).getText().toString());
        List<String> cells = new ArrayList<>();
        for (int i = 1; i < first.getChildCount(); i++) cells.add(((TextView) first.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("137\n  1", "248\n  4", "359\n  7", "146\n  1"), cells); // in the answer's order
        assertEquals("31-Jan\nWed", ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals("560\n  1", ((TextView) second.getChildAt(1)).getText().toString());
    }

    @Test
    public void starlineChartEmptyClosesAndServerErrorToasts() {
        SessionJobsTest.logIn("9876543210", "secret12");
        // With no starline results the chart toasts and closes itself; the 500 fault afterwards
        // only toasts.
        StandInServer.clearList("starlineResults");
        StarlineChartActivity chart = open(StarlineChartActivity.class);
        assertEquals("No Bid History Found", awaitToast());
        assertTrue(chart.isFinishing());
        StandInServer.setFault(500);
        assertEquals("Server error", toastOf(StarlineChartActivity.class));
    }

    @Test
    public void starlineHistoryListsTheUsersStarlineBidsHoweverSent() {
        SessionJobsTest.logIn("9876543210", "secret12");
        // Two bids go through playBid and one through playStarline; only the two on game S2 are
        // listed, whichever call sent them, while the game 1 bid is left out.
        bid("S2", "5", false);
        bid("1", "8", false);
        bid("S2", "7", true);
        RecyclerView list = start(StarlineHistoryActivity.class).findViewById(R.id.recyclerview);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows run newest first: row 0 is the third bid (number 7, reference B1003) and row 1
        // carries B1001 from the first bid.
        assertEquals("11:59 PM", text(list, 0, R.id.tv_starhistory_gamename));
        assertEquals("B1003", text(list, 0, R.id.tv_starhistory_refno));
        assertEquals("7", text(list, 0, R.id.tv_starhistory_starno));
        assertEquals("10", text(list, 0, R.id.tv_starhistory_point));
        // Bid time is checked only by its format, since its value depends on when the test runs.
        assertTrue(text(list, 0, R.id.tv_starhistory_bidtime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // No result has been declared, so the waiting label is shown.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_starhistory_resultwait).getVisibility());
        assertEquals("B1001", text(list, 1, R.id.tv_starhistory_refno));
    }

    @Test
    public void starlineHistoryEmptyAndServerErrorShowNoDataText() {
        SessionJobsTest.logIn("9876543210", "secret12");
        // Nothing was bid in this test, so both the toast and the no-data text report an empty
        // history.
        StarlineHistoryActivity history = open(StarlineHistoryActivity.class);
        assertEquals("No Bid History Found", awaitToast());
        assertEquals("No Bid History Found", ((TextView) history.findViewById(R.id.tv_nodata)).getText().toString());
        StandInServer.setFault(500);
        history = open(StarlineHistoryActivity.class);
        assertEquals("Server error", awaitToast());
        // On a server error the no-data text stays visible and no adapter is attached.
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_nodata).getVisibility());
        assertNull(((RecyclerView) history.findViewById(R.id.recyclerview)).getAdapter());
    }

    @Test
    public void starlineShowsRatesAndGamesAndOpensABetOrTheHistory() {
        StarLineActivity star = fromDrawer("Starline", StarLineActivity.class);
        RecyclerView games = star.findViewById(R.id.recycle_starline);
        idleUntil(() -> games.getAdapter() != null);
        // Four rates are listed; game 0 is closed for the day, so its play icon is hidden.
        assertEquals(4, ((RecyclerView) star.findViewById(R.id.rv_starate)).getAdapter().getItemCount());
        assertEquals("Betting closed for today", text(games, 0, R.id.tv_starline_status));
        assertEquals(View.GONE, games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.starline_adapter_play).getVisibility());
        assertEquals("11:59 PM", text(games, 1, R.id.tv_starline_time));
        assertNotNull(((ImageView) games.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.starline_adapter_play)).getDrawable());
        // Clicking the open game 1 passes its id S2 and the Starline type to the bid screen.
        games.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent bet = shadowOf(star).getNextStartedActivity();
        assertEquals(BidDetailsActivity.class.getName(), bet.getComponent().getClassName());
        assertEquals("S2", bet.getStringExtra("game_id"));
        assertEquals("Starline", bet.getStringExtra("game_type"));
        click(star, R.id.ll_starline_history);
        assertEquals(StarlineHistoryActivity.class.getName(), shadowOf(star).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void starlineWithoutRatesStaysAndWithoutGamesCloses() {
        SessionJobsTest.logIn("9876543210", "secret12");
        // Missing rates only toast and leave the screen open; clearing the games as well makes the
        // next screen toast and close.
        StandInServer.clearList("starlineRates");
        StarLineActivity star = open(StarLineActivity.class);
        RecyclerView games = star.findViewById(R.id.recycle_starline);
        idleUntil(() -> games.getAdapter() != null);
        assertTrue(ShadowToast.showedToast("No Rates Found"));
        assertTrue(!star.isFinishing());
        StandInServer.clearList("starlineGames");
        StarLineActivity empty = open(StarLineActivity.class);
        idleUntil(() -> ShadowToast.showedToast("No Games Found"));
        assertTrue(empty.isFinishing());
    }
}
