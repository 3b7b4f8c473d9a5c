/*
 * Robolectric tests cover the My Profile screen, opened from the dashboard's drawer after
 * SessionJobsTest.logIn. The personal tab and the bank tab are each filled, refused for gaps and
 * then saved. Each save is confirmed by opening the screen again and reading the fields the server
 * sends back. loaded waits for the pages to appear before fields are read. Helpers read field
 * text, inline errors and toasts. The last test breaks the stored token and then the network, and
 * checks that each failure gives the screen's own message.
 */
package com.garmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garmenex.activity.MyProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My Profile from the dashboard's drawer: name and UPI ids, bank details, failures. */
public class ProfileJobsTest extends AppTestBase {
    /**
     * One message covers a rejected save and a rejected load alike.
     */
    private static final String EXPIRED = "Session expired, please login again";

    static MyProfileActivity openProfile() {
        return fromDrawer("My Profile");
    }

    static MyProfileActivity loaded() {
        MyProfileActivity p = openProfile();
        // Waiting for the bank button matters because it shows up only after the profile request
        // fills the pages. Reading fields earlier would find them empty or missing. A failed load
        // never shows it.
        idleUntil(() -> p.findViewById(R.id.btn_addbank) != null);
        return p;
    }

    static String text(MyProfileActivity p, int id) {
        return ((EditText) p.findViewById(id)).getText().toString();
    }

    static String error(MyProfileActivity p, int id) {
        // String.valueOf turns an absent error into the text "null" instead of throwing, so a
        // comparison with an expected message fails readably.
        return String.valueOf(((EditText) p.findViewById(id)).getError());
    }

    static void assertToast(String expected) {
        // The final assertion reports the actual latest toast when waiting ran out without a
        // match.
        idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileTabRefusesGapsThenSavesNameAndUpiIds() {
        SessionJobsTest.logIn("9876543210", "secret12");
        MyProfileActivity p = loaded();
        // Both fields come prefilled from the logged-in profile.
        assertEquals("Ravi Kumar", text(p, R.id.edt_fullname));
        assertEquals("9876543210", text(p, R.id.edt_mobile));
        // Name is checked before mobile. Each gap shows as an error on its own field, not as a
        // toast.
        type(p, R.id.edt_fullname, "");
        click(p, R.id.btn_add_personaldetails);
        assertEquals("Please Enter Name", error(p, R.id.edt_fullname));
        type(p, R.id.edt_fullname, "Ravi K");
        type(p, R.id.edt_mobile, "");
        click(p, R.id.btn_add_personaldetails);
        assertEquals("Please Enter Mobile Number", error(p, R.id.edt_mobile));
        type(p, R.id.edt_mobile, "9876543210");
        click(p, R.id.btn_add_personaldetails);
        // With name and mobile present but all three UPI fields empty, the refusal is a toast read
        // at once without idling, so it appears before any request.
        assertEquals("Kindly Enter any UPI Number", ShadowToast.getTextOfLatestToast());
        type(p, R.id.edt_gpay, "ravi@okaxis");
        type(p, R.id.edt_phonepe, "98765@ybl");
        type(p, R.id.edt_paytm, "98765@paytm");
        click(p, R.id.btn_add_personaldetails);
        assertToast("Profile updated successfully");
        // The button is enabled again once the answer arrives, so a second save is possible.
        assertTrue(p.findViewById(R.id.btn_add_personaldetails).isEnabled());

        // A fresh screen reloads from the server and proves the edited name and the three ids were
        // stored.
        p = loaded();
        assertEquals("Ravi K", text(p, R.id.edt_fullname));
        assertEquals("ravi@okaxis", text(p, R.id.edt_gpay));
        assertEquals("98765@ybl", text(p, R.id.edt_phonepe));
        assertEquals("98765@paytm", text(p, R.id.edt_paytm));
    }

    @Test
    public void accountTabRefusesEachEmptyFieldThenSavesBankDetails() {
        SessionJobsTest.logIn("9876543210", "secret12");
        MyProfileActivity p = loaded();
        assertEquals("Ravi Kumar", text(p, R.id.edt_name));
        // The three arrays line up by index, and their order is the order in which the screen
        // checks the fields.
        int[] ids = {R.id.edt_acno, R.id.edt_bankname, R.id.edt_ifsc, R.id.edt_name};
        String[] values = {"1234567890", "SBI", "SBIN0000001", "Ravi Kumar"};
        String[] refusals = {"Enter Account Number", "Enter Bank Name", "Enter IFSC Code", "Enter Account Holder Name"};
        // The holder name is prefilled, so clearing it leaves all four fields empty. Click 1 then
        // flags the account number, click 2 the bank name, click 3 the IFSC code and click 4 the
        // holder name, with each value typed after its refusal.
        type(p, R.id.edt_name, "");
        for (int i = 0; i < ids.length; i++) {
            click(p, R.id.btn_addbank);
            assertEquals(refusals[i], error(p, ids[i]));
            type(p, ids[i], values[i]);
        }
        click(p, R.id.btn_addbank);
        assertToast("Bank details updated successfully");
        assertTrue(p.findViewById(R.id.btn_addbank).isEnabled());

        p = loaded();
        for (int i = 0; i < ids.length; i++) {
            // Every saved bank field comes back in the same position.
            assertEquals(values[i], text(p, ids[i]));
        }
    }

    @Test
    public void expiredSessionAndOfflineShowTheScreensOwnMessages() {
        SessionJobsTest.logIn("9876543210", "secret12");
        MyProfileActivity p = loaded();
        // Replacing the stored token makes the server reject every later request from this
        // session.
        SessionJobsTest.sp().setToken("stale");
        type(p, R.id.edt_gpay, "ravi@okaxis");
        click(p, R.id.btn_add_personaldetails);
        assertToast(EXPIRED);
        assertTrue(p.findViewById(R.id.btn_add_personaldetails).isEnabled());
        ShadowToast.reset();
        // The holder name is still prefilled, so filling the other three gets the bank save past
        // the screen's checks and on to the server.
        type(p, R.id.edt_acno, "1");
        type(p, R.id.edt_bankname, "SBI");
        type(p, R.id.edt_ifsc, "SBIN0000001");
        click(p, R.id.btn_addbank);
        assertToast(EXPIRED);
        assertTrue(p.findViewById(R.id.btn_addbank).isEnabled());

        ShadowToast.reset();
        // Loading with the stale token fails before the pager gets an adapter, so no tabs are
        // built.
        MyProfileActivity failed = openProfile();
        assertToast(EXPIRED);
        assertNull(((ViewPager) failed.findViewById(R.id.viewpager)).getAdapter());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen does not try a request. It shows the "Check Network "
        // snackbar, whose trailing space belongs to the text.
        shadowOf(cm).setActiveNetworkInfo(null);
        MyProfileActivity offline = openProfile();
        idleUntil(() -> offline.findViewById(R.id.snackbar_text) != null);
        assertEquals("Check Network ", ((TextView) offline.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
