/*
 * Exercises the wallet screens (add and withdraw points, point requests, bid history,
 * transactions, UPI transactions and help), each after the login that @Before performs through
 * SessionJobsTest.logIn. rows turns a list screen into strings: it waits for an adapter or the
 * no-data text, forces a layout, and joins each visible TextView's text with "|". Date-time text
 * becomes DATE so assertions do not depend on the clock. Requests go through the screens' buttons
 * or straight through CommonController, and StandInServer.review changes a withdrawal's status
 * between requests.
 */
package com.garmenex;

import static com.garmenex.SessionJobsTest.sp;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.garmenex.activity.AddMoneyActivity;
import com.garmenex.activity.LoginActivity;
import com.garmenex.beans.Bids;
import com.garmenex.beans.UpiId;
import com.garmenex.controller.CommonController;
import com.garmenex.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Add and withdraw points, the idle-session check, the histories, UPI and help, each opened from the drawer. */
public class WalletJobsTest extends AppTestBase {
    /**
     * Mobile of the seeded account, also passed to StandInServer.review to pick whose withdrawal
     * it updates.
     */
    static final String USER = "9876543210";

    @Before
    public void logInSeededUser() {
        SessionJobsTest.logIn(USER, "secret12");
    }

    /** Once loaded: the no-data text if shown, then each list row's shown texts, each ended by "|", dates as DATE. */
    static List<String> rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        TextView none = a.findViewById(R.id.tv_nodata);
        // Either outcome ends the wait: a loaded list gets an adapter, and an empty or failed load
        // shows the no-data text instead.
        idleUntil(() -> list.getAdapter() != null || none.getVisibility() == View.VISIBLE);
        List<String> out = new ArrayList<>();
        // The no-data text comes first, so an empty screen yields a one-element list such as "No
        // history found".
        if (none.getVisibility() == View.VISIBLE) out.add(none.getText().toString());
        list.measure(0, 0);
        // The layout creates child views for the rows; only attached children are walked, not
        // adapter positions.
        list.layout(0, 0, 600, 4000);
        // A four-digit-year date and any time after it collapse into one DATE token, so "Date : "
        // before it stays.
        for (int i = 0; i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)).replaceAll("\\d{4}-\\d\\d-\\d\\d[ \\d:]*", "DATE"));
        return out;
    }

    static String texts(View v) {
        // Depth first: a hidden view adds nothing for its whole subtree, a visible TextView adds
        // its text and "|", and a group adds its children in order; a visible empty TextView gives
        // the "||" seen in several expected rows.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String toastAfter(Activity a, int button) {
        // Resets toasts first so the message returned belongs to this click.
        ShadowToast.reset();
        click(a, button);
        return awaitToast();
    }

    static String snackbar(Activity a) {
        // The snackbar's text view only exists once the snackbar is shown, so its presence is
        // awaited.
        idleUntil(() -> a.findViewById(R.id.snackbar_text) != null);
        return ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString();
    }

    static String error(Activity a, int field) {
        return ((EditText) a.findViewById(field)).getError().toString();
    }

    @Test
    public void addPointsRefusesEmptyAndUnder500ThenTheRequestShowsInPointRequests() {
        Activity add = fromDrawer("Add Points");
        click(add, R.id.btn_addmoney);
        // An empty field is refused on the field; 499 is refused in a snackbar, and exactly 500 is
        // accepted, so the floor includes 500.
        assertEquals("Enter Valid Points", error(add, R.id.edt_points));
        type(add, R.id.edt_points, "499");
        click(add, R.id.btn_addmoney);
        assertEquals("Points must be greater than 500", snackbar(add));
        type(add, R.id.edt_points, "500");
        assertEquals("Deposit request submitted successfully", toastAfter(add, R.id.btn_addmoney));
        // A submitted request clears the entry field.
        assertEquals("", ((EditText) add.findViewById(R.id.edt_points)).getText().toString());
        // The new request shows once in Point Requests as a pending deposit.
        assertEquals(asList("Date : DATE|500|Pending||Deposit|"), rows(fromDrawer("Point Requests")));
    }

    @Test
    public void pointsBeyondAnIntOrWithADecimalGoToTheServer() {
        Activity add = fromDrawer("Add Points");
        // 10000000000 is past Integer.MAX_VALUE (2147483647) yet still submits; for 600.5 the
        // refusal is looked for among every toast shown, not just the last.
        type(add, R.id.edt_points, "10000000000");
        assertEquals("Deposit request submitted successfully", toastAfter(add, R.id.btn_addmoney));
        Activity w = fromDrawer("Withdraw Points");
        type(w, R.id.edt_points, "600.5");
        toastAfter(w, R.id.btn_withdrawmoney);
        assertTrue(ShadowToast.showedToast("Enter points of 1 or more"));
    }

    static AddMoneyActivity openAfterIdle(int minutes) {
        // Writes a last-activity time the given minutes back, in MM/dd/yyyy HH:mm:ss form, then
        // opens Add Points; multiplying by a long keeps large minute counts from overflowing an
        // int.
        sp().setLogoutTime(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L)));
        return fromDrawer("Add Points");
    }

    @Test
    public void addPointsStaysWithin30IdleMinutesAndSendsToLoginPastThem() {
        // 29 idle minutes keeps the screen open; 31 is past the 30-minute limit, so the screen
        // finishes and starts login.
        AddMoneyActivity stays = openAfterIdle(29);
        assertFalse(stays.isFinishing());
        AddMoneyActivity late = openAfterIdle(31);
        assertTrue(late.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(late).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawRefusesBadAmountsAndItsHistoryShowsEachStatus() {
        Activity w = fromDrawer("Withdraw Points");
        click(w, R.id.btn_withdraw_history);
        // Before any withdrawal the history screen is empty.
        assertEquals(asList("No history found"), rows(follow(w)));
        click(w, R.id.btn_withdrawmoney);
        assertEquals("Enter Valid Points", error(w, R.id.edt_points));
        type(w, R.id.edt_points, "1501");
        // 1501 is one point over the 1500 balance; 499 is within it but under 500.
        assertEquals("Withdraw Amount is Greater than Wallet Balance", toastAfter(w, R.id.btn_withdrawmoney));
        type(w, R.id.edt_points, "499");
        click(w, R.id.btn_withdrawmoney);
        assertEquals("Points must be greater than 500", snackbar(w));
        // Three withdrawals: the first is reviewed with "1" and a note, the second with "2" and a
        // reason, the third left alone; the history then lists them newest first as Pending,
        // Reject and Approved, reviewed ones with a second date and their note.
        for (String[] ask : new String[][]{{"600", "1", "Paid"}, {"500", "2", "Bank details missing"}, {"700", null, null}}) {
            type(w, R.id.edt_points, ask[0]);
            assertEquals("Withdraw request submitted successfully", toastAfter(w, R.id.btn_withdrawmoney));
            if (ask[1] != null) StandInServer.review(USER, ask[1], ask[2]);
        }
        click(w, R.id.btn_withdraw_history);
        assertEquals(asList("700|Pending|DATE|||", "500|Reject|DATE|DATE|Bank details missing|", "600|Approved|DATE|DATE|Paid|"),
                rows(follow(w)));
    }

    @Test
    public void emptyHistoriesShowTheirTexts() {
        // Each list screen has its own empty text, with differing capitalisation between
        // Transactions and UPI Transactions.
        assertEquals(asList("No data found"), rows(fromDrawer("Point Requests")));
        assertEquals(asList("No history found"), rows(fromDrawer("Bid History")));
        assertEquals(asList("No transactions found"), rows(fromDrawer("Transactions")));
        assertEquals(asList("No Transactions found"), rows(fromDrawer("UPI Transactions")));
    }

    @Test
    public void aPlacedBidShowsInBidHistoryAndTransactions() {
        Map<String, String> bid = new HashMap<>();
        bid.put("game", "1");
        bid.put("type", "1");
        bid.put("session", "Open");
        bid.put("choice_number", "5");
        bid.put("amount", "10");
        Object[] placed = new Object[1];
        // The success listener stores the parsed Bids answer, and the wait ends once it arrives.
        CommonController.getInstance().playBid(bid, (Response.Listener<Bids>) r -> placed[0] = r, null);
        idleUntil(() -> placed[0] != null);
        // Game 1 shows as KALYAN; Transactions lists the bid as a 10-point Debit alongside 1500.
        assertEquals(asList("DATE|KALYAN|Single Digit|Open|5|10|"), rows(fromDrawer("Bid History")));
        assertEquals(asList("DATE|Debit|Bid|Single Digit bid|10|1500|5|KALYAN|"), rows(fromDrawer("Transactions")));
    }

    @Test
    public void upiCallsHandTheirBeansAndThePaymentShowsInUpiTransactions() {
        Object[] got = new Object[2];
        Map<String, String> pay = new HashMap<>();
        pay.put("amount", "500");
        pay.put("upi_id", "ravi@okaxis");
        // The payment is made before the UPI id is fetched, so the fetched list's first entry is
        // the id just paid from.
        CommonController.getInstance().addUpiPoints(pay, (Response.Listener<Bids>) r -> got[1] = r, null);
        idleUntil(() -> got[1] != null);
        CommonController.getInstance().getUpiId((Response.Listener<UpiId>) r -> got[0] = r, null);
        idleUntil(() -> got[0] != null);
        assertEquals("ravi@okaxis", ((UpiId) got[0]).getUpi().get(0).getUpiId());
        assertEquals("Points added successfully", ((Bids) got[1]).getMessage());
        assertEquals(asList("500|SUCCESS|DATE|"), rows(fromDrawer("UPI Transactions")));
    }

    @Test
    public void helpLinksTheContactNumberToTheDialer() {
        // The contact number is stored by the login screen's asynchronous request and Help builds
        // its text from it, so it is awaited first.
        idleUntil(() -> !sp().getContactno().isEmpty());
        Activity help = fromDrawer("Help");
        TextView text = help.findViewById(R.id.tv_text);
        assertEquals("If you would like to apply for a point withdrawl request you would need to contact 9000000001", text.getText().toString());
        Spanned s = (Spanned) text.getText();
        // The first clickable span covers just the number; clicking it opens the dialer with a
        // tel: URI rather than placing a call.
        ClickableSpan link = s.getSpans(0, s.length(), ClickableSpan.class)[0];
        assertEquals("9000000001", s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)).toString());
        link.onClick(text);
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());
    }
}
