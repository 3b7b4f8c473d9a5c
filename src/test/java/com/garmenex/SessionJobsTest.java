/*
 * Drives the launch, login, registration, forgotten-password and dashboard screens under
 * Robolectric, checking where each screen routes and what it stores in the SpManager preferences.
 * Server answers are steered by StandInServer's static settings (minimum version, fault code) and
 * by the runtime's shadows (installed version code, active network). Each test then starts an
 * activity and waits on the intent it starts, a dialog or a toast. logIn is the shared way to
 * reach a logged-in state and is reused by the other test classes. sp() reads the preferences that
 * splash, login and logout write.
 */
package com.garmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garmenex.activity.DashboardActivity;
import com.garmenex.activity.ForgotPasswordActivity;
import com.garmenex.activity.LoginActivity;
import com.garmenex.activity.RegistrationActivity;
import com.garmenex.activity.SplashActivity;
import com.garmenex.controller.ControllerManager;
import com.garmenex.manager.SpManager;
import com.garmenex.standin.StandInServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch, login, registration, forgotten password, the dashboard drawer and the wallet refresh. */
public class SessionJobsTest extends AppTestBase {

    /**
     * Fetched through the ControllerManager singleton on every call, so assertions read the same
     * SpManager the activities use.
     */
    static SpManager sp() {
        return ControllerManager.getInstance().getSpManager();
    }

    /** Logs the seeded user in through the login screen and returns the dashboard intent. */
    static Intent logIn(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edt_login_mobile, mobile);
        type(login, R.id.edt_login_password, password);
        click(login, R.id.btn_login);
        // The wallet balance, token and login flag are already stored when this returns, since
        // loginStoresSessionAndOpensDashboard reads them straight after the call.
        return awaitStarted(login);
    }

    @Test
    public void launchShowsVersionAndRoutesByLoginState() {
        SplashActivity splash = start(SplashActivity.class);
        // The splash shows the version name and, with no login flag stored, routes to the login
        // screen.
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.tv_splash_vcode)).getText().toString());
        assertEquals(LoginActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());

        // Setting the flag directly in preferences, without a real login, is enough for splash to
        // choose the dashboard.
        sp().setIsLoggedIn(true);
        splash = start(SplashActivity.class);
        assertEquals(DashboardActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void outdatedVersionShowsUpdateDialogAndAnUpdatedBuildPasses() {
        // A minimum of 2 is above the installed version code, so splash must stop at the update
        // dialog and start nothing.
        StandInServer.setMinVersion(2);
        SplashActivity splash = start(SplashActivity.class);
        // The version check answers asynchronously, so the dialog is awaited before it is read.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Update the application", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Context app = RuntimeEnvironment.getApplication();
        // Editing the shadow package info in place sets versionCode to 2, which meets the minimum
        // of 2, so the second launch passes the check and goes to login.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        splash = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void failedVersionCheckOffersRetry() {
        // A 500 fault makes the version check fail, which splash reports in a dialog with a retry
        // button.
        StandInServer.setFault(500);
        SplashActivity splash = start(SplashActivity.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The fault is cleared before the positive button is pressed, so the retried check
        // succeeds and routing continues to login.
        StandInServer.setFault(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void offlineLaunchGoesStraightToLogin() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, splash toasts and starts login without waiting, so the next
        // started activity is read at once rather than awaited.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = start(SplashActivity.class);
        assertEquals("Check Network Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginScreenShowsContactNumbers() {
        LoginActivity login = start(LoginActivity.class);
        TextView mobile2 = login.findViewById(R.id.tv_mobile2);
        // The second number is filled by an asynchronous request, so it is the one awaited; the
        // first number is then also shown and stored as the contact number.
        idleUntil(() -> mobile2.getText().length() > 0);
        assertEquals("9000000001", ((TextView) login.findViewById(R.id.tv_mobile1)).getText().toString());
        assertEquals("9000000002", mobile2.getText().toString());
        assertEquals("9000000001", sp().getContactno());
    }

    @Test
    public void contactsRetryAfterAConnectionFailureReloadsThem() {
        // The configured port is kept so it can be put back before the retry, and again in finally
        // if an assertion fails, leaving later tests pointed at the working port.
        String port = System.getProperty("standin.port");
        System.setProperty("standin.port", "1"); // nothing listens there, so the contacts request cannot connect
        try {
            LoginActivity login = start(LoginActivity.class);
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            // Restored before pressing retry so that the second contacts request can connect.
            System.setProperty("standin.port", port);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TextView mobile2 = login.findViewById(R.id.tv_mobile2);
            idleUntil(() -> mobile2.getText().length() > 0);
            assertEquals("9000000002", mobile2.getText().toString());
        } finally {
            System.setProperty("standin.port", port);
        }
    }

    @Test
    public void loginStoresSessionAndOpensDashboard() {
        // The seeded account; the login sets the logged-in flag, a balance of 1500 and a non-empty
        // token.
        Intent next = logIn("9876543210", "secret12");
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(sp().isLoggedIn());
        assertEquals("1500", sp().getWalletbalance());
        assertFalse(sp().getToken().isEmpty());
    }

    @Test
    public void loginRefusesShortMobileAndWrongPassword() {
        LoginActivity login = start(LoginActivity.class);
        // Five digits fail the mobile length check, so the error is set on the field right after
        // the click.
        type(login, R.id.edt_login_mobile, "98765");
        click(login, R.id.btn_login);
        assertEquals("Enter a Valid Mobile Number", ((EditText) login.findViewById(R.id.edt_login_mobile)).getError().toString());

        type(login, R.id.edt_login_mobile, "9876543210");
        // A ten-digit mobile with a wrong password passes the local checks, so the refusal arrives
        // as a toast, with no activity started and no login flag stored.
        type(login, R.id.edt_login_password, "wrong");
        click(login, R.id.btn_login);
        assertEquals("Invalid mobile number or password", awaitToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(sp().isLoggedIn());
    }

    @Test
    public void registrationChecksEachFieldThenRegistersAUserWhoCanLogIn() {
        RegistrationActivity reg = start(RegistrationActivity.class);
        EditText name = reg.findViewById(R.id.edt_reg_fullname);
        EditText mobile = reg.findViewById(R.id.edt_reg_mobile);
        EditText password = reg.findViewById(R.id.edt_reg_password);
        EditText confirm = reg.findViewById(R.id.edt_reg_confirmpass);
        // Each click stops at the first failing field, in form order: name, mobile, password,
        // confirmation, then the terms checkbox; each step fixes one field and exposes the next
        // error.
        click(reg, R.id.btn_signup);
        assertEquals("at least 3 characters", name.getError().toString());
        name.setText("Asha Rao");
        // 12345 has five digits, so it fails the mobile check.
        mobile.setText("12345");
        click(reg, R.id.btn_signup);
        assertEquals("enter a valid mobile number", mobile.getError().toString());
        mobile.setText("9123456780");
        // abc has three characters, under the length the error message names.
        password.setText("abc");
        click(reg, R.id.btn_signup);
        assertEquals("password length must be greater than 4", password.getError().toString());
        password.setText("pass1234");
        confirm.setText("pass9999");
        click(reg, R.id.btn_signup);
        assertEquals("confirm password not match with password", confirm.getError().toString());
        confirm.setText("pass1234");
        click(reg, R.id.btn_signup);
        assertEquals("accept terms and conditions", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) reg.findViewById(R.id.check_register)).setChecked(true);
        click(reg, R.id.btn_signup);
        assertEquals(LoginActivity.class.getName(), awaitStarted(reg).getComponent().getClassName());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // Logging in with the new mobile and password shows the server accepted the account.
        assertEquals(DashboardActivity.class.getName(), logIn("9123456780", "pass1234").getComponent().getClassName());
    }

    @Test
    public void forgotPasswordChecksMobileAndSendsTheRequest() {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        // Three digits fail the mobile check before any request is made.
        type(forgot, R.id.edt_forgotpass_mobileno, "123");
        click(forgot, R.id.btn_forgotpass_validate);
        assertEquals("Enter valid mobile number", ((EditText) forgot.findViewById(R.id.edt_forgotpass_mobileno)).getError().toString());

        type(forgot, R.id.edt_forgotpass_mobileno, "9876543210");
        click(forgot, R.id.btn_forgotpass_validate);
        // The screen finishes itself once the request is answered, so finishing is the signal that
        // the request completed.
        idleUntil(forgot::isFinishing);
        assertTrue(forgot.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardDrawerSharesLogsOutAndRefreshesBalance() {
        // Login stores 1500; zeroing it first means only the dashboard's own balance refresh can
        // restore it.
        logIn("9876543210", "secret12");
        sp().setWalletbalance("0");
        DashboardActivity dash = start(DashboardActivity.class);
        idleUntil(() -> "1500".equals(sp().getWalletbalance()));
        assertEquals("1500", sp().getWalletbalance());

        // The Share row starts a chooser that wraps a send intent carrying the app download
        // address as its text.
        tapDrawerRow(dash, "Share");
        Intent chooser = awaitStarted(dash);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app.example/download/garmenex.apk", send.getStringExtra(Intent.EXTRA_TEXT));

        // The toolbar home item restarts the dashboard itself.
        shadowOf(dash).clickMenuItem(R.id.home);
        assertEquals(DashboardActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());

        // Logout is checked on a new dashboard instance.
        dash = start(DashboardActivity.class);
        tapDrawerRow(dash, "Logout");
        // Logout starts login and finishes the dashboard; the login flag is read after a login
        // screen has started.
        assertEquals(LoginActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dash.isFinishing());
        start(LoginActivity.class);
        assertFalse(sp().isLoggedIn());
    }
}
