/*
 * Drives the betting screens end to end against the local StandInServer. A logged-in dashboard
 * lists games, a game row opens its bet-type grid, and each tile opens a bet screen whose amounts
 * are checked, previewed and sent. The helpers lay lists out, type into rows and follow started
 * intents. sent waits until SpManager holds the expected wallet balance, then returns the dialog
 * text. bids reads the server's bid history over HTTP, so each test compares what the server
 * actually stored with what was entered.
 */
package com.garmenex;

import static com.garmenex.SessionJobsTest.sp;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.garmenex.activity.BidDetailsActivity;
import com.garmenex.activity.DashboardActivity;
import com.garmenex.activity.LoginActivity;
import com.garmenex.activity.NewBidsActivity;
import com.garmenex.activity.PlayBidActivity;
import com.garmenex.activity.PlayBidNewActivity;
import com.garmenex.beans.Bids;
import com.garmenex.controller.CommonController;
import com.garmenex.controller.OnlineGame;
import com.garmenex.standin.StandInServer;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Dashboard game list, the bet-type grid and every bet screen, sending to the stand-in. */
public class BetJobsTest extends AppTestBase {

    /** Lays the list out tall and returns the row view at position. */
    static View row(RecyclerView list, int position) {
        // An exact 1000 by 8000 size lets the RecyclerView lay out enough rows for the positions
        // used here. findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the views ids under parent (a View or an Activity), joined by spaces. */
    static String text(Object parent, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // parent may be an Activity or a View, so findViewById is called on whichever it is.
            View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
            // A space goes before every text except the first, giving one line such as the game
            // name followed by its times.
            out.append(out.length() > 0 ? " " : "").append(((TextView) v).getText());
        }
        return out.toString();
    }

    static String extras(Intent intent, String... keys) {
        // The short class name is relative to the app package, which is why the assertions expect
        // strings beginning ".activity.". A missing extra appends "null".
        StringBuilder out = new StringBuilder(intent.getComponent().getShortClassName());
        for (String key : keys) out.append(' ').append(intent.getStringExtra(key));
        return out.toString();
    }

    static String error(Activity screen, int id) {
        // String.valueOf turns a field with no error into "null", so it can be compared as text.
        return String.valueOf(((EditText) screen.findViewById(id)).getError());
    }

    static String tapForToast(View button) {
        // Resetting first means that a click showing no toast returns null instead of an earlier
        // toast's text.
        ShadowToast.reset();
        button.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** Logs the seeded user in and opens the dashboard once its games are listed. */
    static DashboardActivity dashboard() {
        // Logging in first puts a token into SpManager for the dashboard's request.
        SessionJobsTest.logIn("9876543210", "secret12");
        DashboardActivity dash = start(DashboardActivity.class);
        RecyclerView games = dash.findViewById(R.id.dash_grid_view1);
        // The games list gets its adapter only after the dashboard's data arrives, so a non-null
        // adapter marks the list as loaded.
        idleUntil(() -> games.getAdapter() != null);
        return dash;
    }

    /** Dashboard, then the game's row: its bet-type grid. */
    static BidDetailsActivity game(int row) throws Exception {
        DashboardActivity dash = dashboard();
        row(dash.findViewById(R.id.dash_grid_view1), row).performClick();
        return follow(dash);
    }

    static <T extends Activity> T tile(BidDetailsActivity grid, int tile) throws Exception {
        row(grid.findViewById(R.id.recyclerView), tile).performClick();
        return follow(grid);
    }

    static View page(PlayBidNewActivity play, int index) {
        // Fragments are taken in the order the fragment manager holds them, and index 0 is the
        // first page.
        return play.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Types an amount under the grid's number. */
    static void amount(View page, String number, String amount) {
        RecyclerView grid = page.findViewById(R.id.recycler_playbid);
        // Laying the grid out first binds its rows, so getChildAt sees them. Only rows inside the
        // 8000-pixel layout are searched.
        row(grid, 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.tv_playbid_no).equals(number)) {
                ((EditText) grid.getChildAt(i).findViewById(R.id.edt_playbid_amount)).setText(amount);
                return;
            }
        }
        // Reached when no laid-out row shows this number.
        throw new AssertionError("no row " + number);
    }

    /** Play in the open preview, then the refreshed balance; returns the stand-in's answer shown. */
    static String sent(String balance, boolean preview) {
        // With preview, the Play card in the confirmation dialog sends the bids. Without preview,
        // the screen's own button has already sent them.
        if (preview) ShadowDialog.getLatestDialog().findViewById(R.id.card_prevbid_play).performClick();
        // The balance reaching the expected value in SpManager shows that the reply and the
        // following balance refresh have both arrived.
        idleUntil(() -> balance.equals(sp().getWalletbalance()));
        assertEquals(balance, sp().getWalletbalance());
        // At this point the latest dialog holds the server's answer.
        return dialogText();
    }

    /** Idles until this many of the app's requests still await their replies. */
    static void awaitOpen(int count) throws Exception {
        // mCurrentRequests is the Volley queue's private set of requests still in flight. It is
        // read by reflection and locked while its size is read, because the queue's threads change
        // it.
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> open = (Set<?>) current.get(OnlineGame.getInstance().getRequestQueue());
        idleUntil(() -> {
            synchronized (open) {
                // awaitOpen(0) waits until every request the app has sent is answered, including
                // requests sent in response to other replies.
                return open.size() == count;
            }
        });
    }

    /** The texts of column id in the list's rows. */
    static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Each position up to the adapter's count is laid out in turn through row before its text
        // is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(row(list, i), id));
        return out;
    }

    /** The stand-in's bid history as sorted "type session number amount" lines. */
    static List<String> bids(String path) throws Exception {
        // The history is fetched over a direct connection with the token the app holds, so nothing
        // the app shows is involved.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + path).openConnection(Proxy.NO_PROXY);
        c.setRequestProperty("Token", sp().getToken());
        List<String> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            // gameType, subtype, number and amount form one line, for example "Single Digit Open 6
            // 20".
            out.add(o.get("gameType").getAsString() + " " + o.get("subtype").getAsString() + " " + o.get("number").getAsString() + " " + o.get("amount").getAsString());
        }
        // Sorting makes the comparison independent of the order in which the server returns bids.
        Collections.sort(out);
        return out;
    }

    @Test
    public void dashboardListsOpensRefreshesAndLogsOut() throws Exception {
        DashboardActivity dash = dashboard();
        RecyclerView games = dash.findViewById(R.id.dash_grid_view1);
        // The seeded server lists three games, and row 2 is closed for the day.
        assertEquals(3, games.getAdapter().getItemCount());
        // The two contact numbers from the dashboard reply are shown at the top.
        assertEquals("9000000001 9000000002", text(dash, R.id.tv_mobile1, R.id.tv_mobile2));
        View closed = row(games, 2);
        assertEquals("MAIN BAZAR 09:30 PM 11:30 PM 479-03-148 Betting is closed for today", text(closed, R.id.tv_game_name,
                R.id.tv_game_starttime, R.id.tv_game_endtime, R.id.tv_resultnumber, R.id.tv_gamestatus));
        assertEquals(dash.getColor(R.color.red), ((TextView) closed.findViewById(R.id.tv_gamestatus)).getCurrentTextColor());
        // Tapping a closed game starts nothing.
        closed.performClick();
        assertNull(shadowOf(dash).getNextStartedActivity());
        row(games, 0).performClick();
        // Row 0 is KALYAN, and its game id, name and time reach the bet-type grid as extras.
        assertEquals(".activity.BidDetailsActivity 1 KALYAN 11:59 PM", extras(shadowOf(dash).getNextStartedActivity(), "game_id", "game_name", "time"));

        SwipeRefreshLayout swipe = dash.findViewById(R.id.swipeToRefresh);
        // The refresh listener is private, so it is read by reflection and called directly, as a
        // swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        Object before = games.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A new adapter object shows that the refresh reloaded the list, and the spinner must have
        // stopped as well.
        idleUntil(() -> games.getAdapter() != before);
        assertTrue(games.getAdapter() != before && !swipe.isRefreshing());

        // With a token the server rejects, the dashboard sends the user to LoginActivity and
        // finishes itself.
        sp().setToken("expired");
        DashboardActivity stale = start(DashboardActivity.class);
        assertEquals(LoginActivity.class.getName(), awaitStarted(stale).getComponent().getClassName());
        assertTrue(stale.isFinishing());
        boolean[] answered = new boolean[1]; // the same answer, sent on only after the user has left the dashboard
        RequestQueue queue = OnlineGame.getInstance().getRequestQueue();
        // The listener records when the dashboard request has finished, even after its screen is
        // gone.
        queue.addRequestFinishedListener(r -> answered[0] |= r.getUrl().endsWith("/api/dashboard"));
        // Stopping the queue holds the dashboard request until the activity has been destroyed.
        // Once the queue restarts, the reply arrives too late and must not start login from the
        // dead screen.
        queue.stop();
        DashboardActivity left = Robolectric.buildActivity(DashboardActivity.class).setup().pause().stop().destroy().get();
        queue.start();
        idleUntil(() -> answered[0]);
        assertTrue(answered[0] && shadowOf(left).getNextStartedActivity() == null);
    }

    @Test
    public void tilesOpenTheirScreensUntilOpenEnd() throws Exception {
        String[] types = {"Single Digits", "Jodi Digits", "Single Pana", "Double Pana", "Triple Pana", "Family Jodi", "Red Jodi",
                "SP", "DP", "Family Panel", "Cycle Patti", "Half Sangam", "Full Sangam"};
        BidDetailsActivity grid = game(0);
        RecyclerView tiles = grid.findViewById(R.id.recyclerView);
        // The grid holds 13 bet types, in the same order as types.
        assertEquals(13, tiles.getAdapter().getItemCount());
        for (int i = 0; i < 13; i++) {
            row(tiles, i).performClick();
            // Tiles past index 10 (the two Sangams) open SangamActivity. Tiles 0 to 4 and tile 6
            // open PlayBidNewActivity, and the rest open NewBidsActivity. type_id is the index
            // plus one, so tile 6, Red Jodi, opens PlayBidNewActivity with type_id 7.
            assertEquals(".activity." + (i > 10 ? "Sangam" : i < 5 || i == 6 ? "PlayBidNew" : "NewBids") + "Activity " + (i + 1) + " " + types[i] + " 1 KALYAN 11:59 PM",
                    extras(shadowOf(grid).getNextStartedActivity(), "type_id", "type", "game_id", "game_name", "openEndTime"));
        }
        BidDetailsActivity late = game(1); // MILAN MORNING, open end 12:01 AM
        RecyclerView lateTiles = late.findViewById(R.id.recyclerView);
        // Once the open end has passed, Jodi Digits, Family Jodi, Red Jodi and both Sangams refuse
        // with a toast and start nothing, while Single Digits at tile 0 still opens.
        for (int i : new int[]{1, 5, 6, 11, 12}) {
            assertEquals("This game is closed for today", tapForToast(row(lateTiles, i)));
            assertNull(shadowOf(late).getNextStartedActivity());
        }
        row(lateTiles, 0).performClick();
        assertNotNull(shadowOf(late).getNextStartedActivity());
    }

    @Test
    public void amountGridChecksTotalsAndSends() throws Exception {
        tile(game(1), 0); // MILAN MORNING's open end has passed, so its screen forces Close
        View page = page(tile(game(0), 0), 0);
        View add = page.findViewById(R.id.btn_addbid);
        // The single-digit grid has ten rows, one for each digit.
        assertEquals(10, ((RecyclerView) page.findViewById(R.id.recycler_playbid)).getAdapter().getItemCount());
        assertEquals("Play bid for at list one number", tapForToast(add));
        amount(page, "1", "0");
        assertEquals("Bid amount should not below 1", tapForToast(add));
        amount(page, "1", "1000");
        amount(page, "6", "600");
        // The total sums every row, so 1000 plus 600 gives RS 1600, which is more than the wallet
        // holds and is refused.
        assertEquals("RS 1600", text(page, R.id.tv_totalbid));
        assertEquals("Total Bid Amount is Greater than Wallet Balance", tapForToast(add));
        amount(page, "1", "10");
        amount(page, "6", "20");
        // Typing into a row replaces its earlier amount, so only 10 and 20 remain, for a total of
        // RS 30.
        assertEquals("RS 30", text(page, R.id.tv_totalbid));
        add.performClick();
        // The preview lists only the two rows that have amounts.
        assertEquals(2, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_playbid)).getAdapter().getItemCount());
        // 1470 is the balance after the 30 is placed, so the wallet started at 1500.
        assertEquals("All Bids saved successfully.", sent("1470", true));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A single idle lets the dialog's dismissal run before the grid is checked.
        idleUntil(() -> true);
        // The page still lists all ten digits after the send.
        assertEquals(10, ((RecyclerView) page.findViewById(R.id.recycler_playbid)).getAdapter().getItemCount());

        // Tiles 1, 4 and 6 are Jodi Digits, Triple Pana and Red Jodi. Each gets one number with 5
        // points.
        int[] tiles = {1, 4, 6};
        String[] numbers = {"07", "777", "61"};
        BidDetailsActivity kalyan = game(0);
        for (int t = 0; t < 3; t++) {
            page = page(tile(kalyan, tiles[t]), 0);
            amount(page, numbers[t], "5");
            page.findViewById(R.id.btn_addbid).performClick();
            // Each send takes another 5, so the balance goes to 1465, then 1460, then 1455.
            sent(String.valueOf(1465 - 5 * t), true);
        }
        // All five bids are stored under Open, because KALYAN's open end is still ahead.
        assertEquals(asList("Jodi Digit Open 07 5", "Red Jodi Open 61 5", "Single Digit Open 1 10", "Single Digit Open 6 20",
                "Triple Pana Open 777 5"), bids("/api/bids"));
    }

    @Test
    public void panaTabsTotalAndSendTheSession() throws Exception {
        BidDetailsActivity kalyan = game(0);
        PlayBidNewActivity play = tile(kalyan, 2);
        TabLayout tabs = play.findViewById(R.id.tabs);
        // Single Pana spreads its numbers over ten tabs, the first titled 1 and the last titled 0.
        assertEquals("10 1 0", tabs.getTabCount() + " " + tabs.getTabAt(0).getText() + " " + tabs.getTabAt(9).getText());
        View add = play.findViewById(R.id.btn_addbid);
        assertEquals("Play bid for at list one number", tapForToast(add));
        amount(page(play, 0), "128", "0");
        assertEquals("Bid amount should not below 1", tapForToast(add));
        amount(page(play, 0), "128", "1600");
        assertEquals("Total Bid Amount is Greater than Wallet Balance", tapForToast(add));
        amount(page(play, 0), "128", "10");
        // Number 129 is on the second page, and the total covers both pages: 10 plus 15 is 25.
        amount(page(play, 1), "129", "15");
        assertEquals("RS 25", text(play, R.id.tv_totalbid));
        // Choosing Close before sending puts the whole send under the Close session, as the
        // history below shows.
        play.findViewById(R.id.radio_close).performClick();
        add.performClick();
        // 25 placed leaves 1475 of 1500.
        assertEquals("All Bids saved successfully.", sent("1475", true));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        // The amounts are cleared after the send, so a new 5 alone gives RS 5.
        amount(page(play, 0), "128", "5");
        assertEquals("RS 5", text(play, R.id.tv_totalbid));
        assertEquals(asList("Single Pana Close 128 10", "Single Pana Close 129 15"), bids("/api/bids"));

        // Double Pana's first page has nine numbers, starting at 100.
        RecyclerView dp = page(tile(kalyan, 3), 0).findViewById(R.id.recycler_playbid);
        assertEquals("9 100", dp.getAdapter().getItemCount() + " " + text(row(dp, 0), R.id.tv_playbid_no));
    }

    @Test
    public void bidGridsSendAPlacedBidOnce() throws Exception {
        View page = page(tile(game(0), 0), 0);
        PlayBidNewActivity pana = tile(game(0), 2);
        // Placing 1475 directly through the controller leaves only 25 of the 1500 for the screens'
        // bids.
        Map<String, String> elsewhere = new HashMap<>(Map.of("game", "1", "type", "1", "session", "open", "choice_number", "9", "amount", "1475"));
        Object[] got = new Object[1];
        CommonController.getInstance().playBid(elsewhere, r -> got[0] = r, e -> got[0] = e); // the wallet is spent elsewhere meanwhile
        idleUntil(() -> got[0] != null);
        amount(page, "2", "10");
        amount(page, "7", "20");
        amount(page(pana, 0), "128", "5");
        amount(page(pana, 1), "129", "15");
        // Of the 25 left, digit 2's 10 and pana 128's 5 are accepted, while digit 7's 20 and pana
        // 129's 15 are refused. The second round must not resend the bids already placed.
        for (View add : new View[]{page.findViewById(R.id.btn_addbid), pana.findViewById(R.id.btn_addbid)}) {
            for (int round = 0; round < 2; round++) { // the second bid is refused: Insufficient balance
                add.performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.card_prevbid_play).performClick();
                // No open requests means the send and any follow-up requests have finished before
                // the button is checked.
                awaitOpen(0);
                // After a refusal, the button must be usable again.
                assertTrue(add.isEnabled());
            }
        }
        assertEquals(asList("Single Digit Open 2 10", "Single Digit Open 9 1475", "Single Pana Open 128 5"), bids("/api/bids"));
    }

    static String pattis(Activity screen, int group) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(group);
        idleUntil(() -> text(screen, R.id.tvBidPatti).length() > 13);
        return text(screen, R.id.tvBidPatti);
    }

    @Test
    public void pattiGroupsChecksAndSends() throws Exception {
        BidDetailsActivity kalyan = game(0);
        // Tiles 5, 8, 9 and 10 are Family Jodi, DP, Family Panel and Cycle Patti, and first holds
        // each one's group 1 list.
        int[] tiles = {5, 8, 9, 10};
        String[] first = {"12,17,21,26,62,67,71,76", "118,226,244,299,334,488,550,668,677", "111,116,166,666",
                "100,200,300,400,500,600,700,800,900,000"};
        for (int t = 0; t < 4; t++) {
            Activity screen = tile(kalyan, tiles[t]);
            assertEquals("Bet Patties : " + first[t], pattis(screen, 1));
            // Of these four screens, only Family Jodi hides the session choice.
            assertEquals(t == 0 ? View.GONE : View.VISIBLE, screen.findViewById(R.id.ll_playbid_session).getVisibility());
        }
        Activity sp = tile(kalyan, 7);
        View play = sp.findViewById(R.id.btn_playbid);
        assertEquals("Select Patti", tapForToast(play));
        assertEquals("Bet Patties : 127,136,145,190,235,280,370,389,460,479,569,578", pattis(sp, 1));
        play.performClick();
        // Points are checked in this order: empty, then zero, then a total over the wallet.
        assertEquals("Enter Points", error(sp, R.id.edt_platbid_points));
        type(sp, R.id.edt_platbid_points, "0");
        play.performClick();
        assertEquals("Enter valid points", error(sp, R.id.edt_platbid_points));
        type(sp, R.id.edt_platbid_points, "200");
        // The total is the points times the pattis in the group: 200 on each of 12 is 2400, which
        // is more than 1500.
        assertEquals("Total Bid Points is Greater than Wallet Balance", tapForToast(play));
        type(sp, R.id.edt_platbid_points, "10");
        sp.findViewById(R.id.platbid_closeradio).performClick();
        play.performClick();
        // 10 on each of the 12 pattis is 120, leaving 1380. All twelve bids are stored under
        // Close.
        assertEquals("All Bids saved successfully.", sent("1380", false));
        List<String> group = bids("/api/bids");
        assertEquals("12 SP Close 127 10", group.size() + " " + group.get(0));

        Activity late = tile(game(1), 7); // open end passed: Close for every bid on the screen
        // Each round places another 120 under Close, taking the balance from 1380 to 1260 and then
        // to 1140.
        for (String balance : new String[]{"1260", "1140"}) {
            pattis(late, 1);
            type(late, R.id.edt_platbid_points, "10");
            late.findViewById(R.id.btn_playbid).performClick();
            sent(balance, false);
        }
        assertTrue(bids("/api/bids").stream().allMatch(b -> b.startsWith("SP Close")));

        // Red Jodi is built directly as a NewBidsActivity here, because its tile opens
        // PlayBidNewActivity instead.
        Activity red = Robolectric.buildActivity(NewBidsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewBidsActivity.class)
                .putExtra("type_id", "7").putExtra("type", "Red Jodi").putExtra("game_id", "1").putExtra("game_name", "KALYAN")
                .putExtra("openEndTime", "11:59 PM")).setup().get();
        // Group 12 holds the single number 61, so 10 points cost 10, taking the balance from 1140
        // to 1130.
        assertEquals("Bet Patties : 61", pattis(red, 12));
        type(red, R.id.edt_platbid_points, "10");
        red.findViewById(R.id.btn_playbid).performClick();
        sent("1130", false);
        assertTrue(bids("/api/bids").contains("Red Jodi Open 61 10"));
    }

    /** Fills the sangam fields and taps add; returns the field error or the alert shown, else null. */
    static String addSangam(Activity screen, String pana, int second, String value, String points) {
        // The fields, in order, are open pana, the second field (close digit or close pana) and
        // points.
        int[] fields = {R.id.sangam_digitauto, second, R.id.edt_platbid_points};
        String[] values = {pana, value, points};
        for (int i = 0; i < 3; i++) {
            type(screen, fields[i], values[i]);
            ((EditText) screen.findViewById(fields[i])).setError(null);
        }
        // The dialogs are reset so that a dialog found afterwards was shown by this tap.
        ShadowDialog.reset();
        screen.findViewById(R.id.btn_addbid).performClick();
        for (int id : fields) {
            // The first field with an error, in field order, is the one reported.
            if (((EditText) screen.findViewById(id)).getError() != null) return error(screen, id);
        }
        return ShadowDialog.getLatestDialog() == null ? null : dialogText();
    }

    @Test
    public void sangamChecksQueuesAndSends() throws Exception {
        BidDetailsActivity kalyan = game(0);
        Activity half = tile(kalyan, 11);
        int digit = R.id.sangam_digitedt;
        // The checks run in this order: open pana missing, open pana invalid (two digits), close
        // digit missing, points missing, then points over the wallet.
        assertEquals("Please Enter Open Pana", addSangam(half, "", digit, "", ""));
        assertEquals("Please Enter Valid Open Pana", addSangam(half, "12", digit, "", ""));
        assertEquals("Please Enter Close Digit", addSangam(half, "128", digit, "", ""));
        assertEquals("Please Enter Points", addSangam(half, "128", digit, "5", ""));
        assertEquals("Insufficient Wallet Points", addSangam(half, "128", digit, "5", "2000"));
        // A valid bid shows nothing and is queued rather than sent.
        assertNull(addSangam(half, "128", digit, "5", "10"));
        assertNull(addSangam(half, "137", digit, "1", "20"));
        RecyclerView queued = half.findViewById(R.id.rl_playbid);
        assertEquals(2, queued.getAdapter().getItemCount());
        // A queued row shows the pana in tv_session, the digit in tv_number and the points in
        // tv_amt.
        assertEquals("128 5 10", text(row(queued, 0), R.id.tv_session, R.id.tv_number, R.id.tv_amt));
        half.findViewById(R.id.btn_playbid).performClick();
        // 10 plus 20 sent leaves 1470.
        assertEquals("All Bids saved successfully.", sent("1470", false));

        Activity full = tile(kalyan, 12);
        assertEquals("Please Select Close Pana", addSangam(full, "128", R.id.autoCompleteTextView, "", ""));
        // A two-digit close pana is refused, while 470 is accepted.
        assertEquals("Please Select Valid Close Pana", addSangam(full, "128", R.id.autoCompleteTextView, "47", ""));
        assertNull(addSangam(full, "128", R.id.autoCompleteTextView, "470", "10"));
        assertEquals("128 470 10", text(row(full.findViewById(R.id.rl_playbid), 0), R.id.tv_session, R.id.tv_number, R.id.tv_amt));
        full.findViewById(R.id.btn_playbid).performClick();
        sent("1460", false);
        // The history records a full sangam as close-open, 470-128, and a half sangam as
        // pana-digit. Another 10 brought the balance to 1460.
        assertEquals(asList("Full Sangam Open 470-128 10", "Half Sangam Open 128-5 10", "Half Sangam Open 137-1 20"), bids("/api/bids"));
    }

    @Test
    public void sangamKeepsARefusedBidAndSendsEachBidOnce() throws Exception {
        Activity half = tile(game(0), 11);
        View play = half.findViewById(R.id.btn_playbid);
        // The first batch queues a valid bid and a 0-point bid, and the second batch queues one
        // more. The refused bid must stay in the list, and the second send must not repeat the bid
        // the first send placed.
        for (String[][] batch : new String[][][]{{{"128", "5", "10"}, {"137", "1", "0"}}, {{"146", "2", "20"}}}) {
            for (String[] bid : batch) assertNull(addSangam(half, bid[0], R.id.sangam_digitedt, bid[1], bid[2]));
            play.performClick(); // the stand-in refuses 0 points
            awaitOpen(0);
        }
        // Only the refused pana, 137, remains queued.
        assertEquals(asList("137"), column(half.findViewById(R.id.rl_playbid), R.id.tv_session));
        assertEquals(asList("Half Sangam Open 128-5 10", "Half Sangam Open 146-2 20"), bids("/api/bids"));
    }

    @Test
    public void playBidKeepsARefusedBidAndSendsEachBidOnce() throws Exception {
        SessionJobsTest.logIn("9876543210", "secret12");
        PlayBidActivity play = Robolectric.buildActivity(PlayBidActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayBidActivity.class)
                .putExtra("type_id", "1").putExtra("type", "Single Digits").putExtra("game_id", "1").putExtra("game_name", "KALYAN")).setup().get();
        play.findViewById(R.id.platbid_openradio).performClick();
        // In the first batch, 7 with 2000 is over the balance, so it stays queued, while 5 and
        // later 3 are each stored once.
        for (String[][] batch : new String[][][]{{{"5", "10"}, {"7", "2000"}}, {{"3", "20"}}}) {
            for (String[] bid : batch) {
                type(play, R.id.autocomplete, bid[0]);
                type(play, R.id.edt_platbid_points, bid[1]);
                play.findViewById(R.id.btn_addbid).performClick();
            }
            play.findViewById(R.id.btn_playbid).performClick(); // the stand-in refuses 2000: over the balance
            awaitOpen(0);
        }
        assertEquals(asList("7"), column(play.findViewById(R.id.rl_playbid), R.id.tv_number));
        assertEquals(asList("Single Digit Open 3 20", "Single Digit Open 5 10"), bids("/api/bids"));
    }

    @Test
    public void playBidQueuesAndChecksPanaDigits() throws Exception {
        SessionJobsTest.logIn("9876543210", "secret12");
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), PlayBidActivity.class).putExtra("type_id", "1")
                .putExtra("type", "Single Digits").putExtra("game_id", "1").putExtra("game_name", "KALYAN").putExtra("openEndTime", "11:59 PM");
        PlayBidActivity play = Robolectric.buildActivity(PlayBidActivity.class, extras).setup().get();
        View add = play.findViewById(R.id.btn_addbid);
        type(play, R.id.autocomplete, "5");
        type(play, R.id.edt_platbid_points, "10");
        // Adding without choosing open or close is refused.
        assertEquals("Select game type first", tapForToast(add));
        play.findViewById(R.id.platbid_closeradio).performClick();
        add.performClick();
        type(play, R.id.autocomplete, "7");
        type(play, R.id.edt_platbid_points, "20");
        add.performClick();
        assertEquals(2, ((RecyclerView) play.findViewById(R.id.rl_playbid)).getAdapter().getItemCount());
        play.findViewById(R.id.btn_playbid).performClick();
        // 10 plus 20 under Close leaves 1470.
        assertEquals("All Bids saved successfully.", sent("1470", false));
        assertEquals(asList("Single Digit Close 5 10", "Single Digit Close 7 20"), bids("/api/bids"));

        PlayBidActivity pana = Robolectric.buildActivity(PlayBidActivity.class,
                extras.putExtra("type_id", "4").putExtra("type", "Double Panna")).setup().get();
        // Double Panna offers 90 numbers to pick from.
        assertEquals(90, ((AutoCompleteTextView) pana.findViewById(R.id.autocomplete)).getAdapter().getCount());
        type(pana, R.id.autocomplete, "123");
        pana.findViewById(R.id.btn_addbid).performClick();
        // 123 is not among the 90, so the field shows an error. 100 is among them, so adding stops
        // next at the missing session.
        assertEquals("please select valid digit", error(pana, R.id.autocomplete));
        type(pana, R.id.autocomplete, "100");
        assertEquals("Select game type first", tapForToast(pana.findViewById(R.id.btn_addbid)));

        PlayBidActivity sangam = Robolectric.buildActivity(PlayBidActivity.class,
                extras.putExtra("type_id", "6").putExtra("type", "Half Sangam")).setup().get();
        // Half Sangam relabels the fields as open digit and close pana, and requires the close
        // pana before a bid can be added.
        assertEquals("Open Digit Close Pana", text(sangam, R.id.tv_opendigit, R.id.tv_closepana));
        type(sangam, R.id.edt_platbid_points, "10");
        sangam.findViewById(R.id.btn_addbid).performClick();
        assertEquals("Enter close pana", error(sangam, R.id.edt_closepana));
        type(sangam, R.id.edt_closepana, "128");
        sangam.findViewById(R.id.btn_addbid).performClick();
        assertEquals(1, ((RecyclerView) sangam.findViewById(R.id.rl_playbid)).getAdapter().getItemCount());
    }

    @Test
    public void fullSangamAndStarlineCalls() throws Exception {
        SessionJobsTest.logIn("9876543210", "secret12");
        // The controller is called directly, with no screen involved.
        Map<String, String> bid = new HashMap<>(Map.of("game", "1", "type", "7", "session", "open", "choice_number", "470",
                "close_panna", "128", "amount", "10"));
        Object[] got = new Object[1];
        Response.Listener<Bids> ok = r -> got[0] = r;
        Response.ErrorListener failed = e -> got[0] = e;
        CommonController.getInstance().playFullsangam(bid, ok, failed);
        idleUntil(() -> got[0] != null);
        assertEquals("All Bids saved successfully.", ((Bids) got[0]).getMessage());

        bid.remove("close_panna");
        // A starline bid of 2000 must fail with Insufficient balance, and 15 must succeed. session
        // stays open from the map above.
        for (String amount : new String[]{"2000", "15"}) {
            bid.putAll(Map.of("game", "S2", "type", "1", "choice_number", "5", "amount", amount));
            got[0] = null;
            CommonController.getInstance().playStarline(bid, ok, failed);
            idleUntil(() -> got[0] != null);
            assertTrue(amount.equals("15") || ((Exception) got[0]).getMessage().contains("Insufficient balance"));
        }
        assertEquals("All Bids saved successfully.", ((Bids) got[0]).getMessage());
        assertEquals(asList("Single Digit Open 5 15"), bids("/api/StarBids"));
        // The starline bid appears in both histories, alongside the full sangam placed first.
        assertEquals(asList("Full Sangam Open 470-128 10", "Single Digit Open 5 15"), bids("/api/bids"));
    }
}
