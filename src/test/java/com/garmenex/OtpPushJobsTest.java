/*
 * Robolectric tests drive the OTP screen, the Firebase messaging service and two controller calls
 * that no screen makes. Each test checks the toasts, results, notifications and intents that come
 * back from StandInServer. toastOn, otpScreen and onlyNotification each set up or read back one
 * step so that the tests stay short. State carries over through SessionJobsTest.logIn, the session
 * preferences it shares, and StandInServer's fault switch. A test that sets a fault must set it
 * back to 0.
 */
package com.garmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garmenex.activity.ForgotPasswordActivity;
import com.garmenex.activity.SplashActivity;
import com.garmenex.activity.VerifyOtpActivity;
import com.garmenex.beans.LoginResponse;
import com.garmenex.controller.CommonController;
import com.garmenex.controller.PermissionController;
import com.garmenex.service.MyFirebaseMessagingService;
import com.garmenex.standin.StandInServer;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The OTP screen, push messages and the FCM token, and the calls that no screen makes. */
public class OtpPushJobsTest extends AppTestBase {

    /**
     * Resetting first means awaitToast cannot pick up a toast left by an earlier step, so the text
     * returned is the one this action caused.
     */
    private static String toastOn(Runnable action) {
        ShadowToast.reset();
        action.run();
        return awaitToast();
    }

    /**
     * Works under any root view. It reads both the activity's content and views inflated from a
     * notification's RemoteViews.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the OTP screen as a caller would, lets its minute run out and returns it. */
    private static VerifyOtpActivity otpScreen(String mobile, boolean waitMinute) {
        // The screen builds its message and its resend request from the "mobile_no" extra, as the
        // first assertions of the countdown test show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyOtpActivity.class).putExtra("mobile_no", mobile);
        VerifyOtpActivity otp = Robolectric.buildActivity(VerifyOtpActivity.class, intent).setup().get();
        if (waitMinute) {
            // Sixty-one seconds takes the main looper past the 60-step countdown, so the screen
            // comes back with resend already enabled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        }
        return otp;
    }

    /**
     * Asserts that exactly one notification is posted, on "gameChannel", and that tapping it opens
     * SplashActivity.
     */
    private static Notification onlyNotification(NotificationManager nm) {
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("gameChannel", n.getChannelId());
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Clearing the manager lets the next call assert a size of 1 again and see only the next
        // message's notification.
        nm.cancelAll();
        return n;
    }

    @Test
    public void otpScreenCountsDownRefusesShortAndWrongOtpAndVerifies() {
        VerifyOtpActivity otp = otpScreen("9876543210", false);
        View root = otp.findViewById(android.R.id.content);
        assertEquals("We have sent an OTP to your number 9876543210", text(root, R.id.tv_otpmsg));
        // Right after setup the timer already reads 59 against a bar maximum of 60, and resend
        // stays disabled until the countdown ends.
        assertEquals("59", text(root, R.id.textViewTime));
        assertEquals(60, ((ProgressBar) otp.findViewById(R.id.progressBarCircle)).getMax());
        View resend = otp.findViewById(R.id.btn_resendotp);
        assertFalse(resend.isEnabled());
        // Five digits is short of the six-digit codes used below, so verify is refused on the
        // screen with "Enter OTP".
        type(otp, R.id.edt_otp, "12345");
        assertEquals("Enter OTP", toastOn(() -> click(otp, R.id.btn_verifyotp)));

        // Once the minute passes, resend turns on and the countdown block is hidden with GONE, not
        // just made invisible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        assertEquals(View.GONE, otp.findViewById(R.id.rl_countdown).getVisibility());
        assertEquals("OTP sent to 9876543210", toastOn(resend::performClick));
        // The resend makes the server issue a new code. Reading it back lets the test type both a
        // wrong code and the right one.
        String sent = StandInServer.lastOtp("9876543210");
        // Chooses a code that differs from the sent one: if the server sent 000000, 111111 is
        // typed, and otherwise 000000.
        type(otp, R.id.edt_otp, sent.equals("000000") ? "111111" : "000000");
        assertEquals("Invalid OTP", toastOn(() -> click(otp, R.id.btn_verifyotp)));
        type(otp, R.id.edt_otp, sent);
        assertEquals("Verified mobile number", toastOn(() -> click(otp, R.id.btn_verifyotp)));
        // The caller reads this result: code 10 with the "response" extra "success", and the
        // screen then finishes.
        assertEquals(10, shadowOf(otp).getResultCode());
        assertEquals("success", shadowOf(otp).getResultIntent().getStringExtra("response"));
        assertTrue(otp.isFinishing());
    }

    @Test
    public void unparseableVerifyAnswerIsReportedAndNotResent() {
        VerifyOtpActivity otp = otpScreen("9876543210", false);
        StandInServer.setFault(200); // an empty body, which does not parse
        type(otp, R.id.edt_otp, "123456");
        // An unparseable answer gives a generic message instead of a crash.
        assertEquals("Something went wrong please try again", toastOn(() -> click(otp, R.id.btn_verifyotp)));
        StandInServer.setFault(0);
        // With the fault cleared and toasts reset, idling for a new toast must end with none, so
        // the failed verify is not sent again. This relies on idleUntil returning without failing
        // when its condition never holds.
        ShadowToast.reset();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void resendForUnknownNumberShowsServerMessage() {
        // This number is not registered on the server. The server's own message reaches the toast
        // unchanged.
        VerifyOtpActivity otp = otpScreen("9000000000", true);
        assertEquals("Mobile number not registered", toastOn(() -> click(otp, R.id.btn_resendotp)));
    }

    @Test
    public void pushMessagesPostResultOrPlainNotificationOrNothing() {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The channel already exists before the service is created, so posting does not depend on
        // the service making it.
        assertNotNull(nm.getNotificationChannel("gameChannel"));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The parent only gives RemoteViews.apply a container, so the big content view can be
        // inflated and its TextViews read.
        FrameLayout parent = new FrameLayout(service);

        // A message with "id", "game" and "result" fills the result layout. The time must be two
        // digits, a dot, two digits, then a word with no spaces.
        service.onMessageReceived(new RemoteMessage.Builder("x").addData("id", "1").addData("game", "KALYAN").addData("result", "123-68-567").build());
        View big = onlyNotification(nm).bigContentView.apply(service, parent);
        assertEquals("KALYAN", text(big, R.id.tv_notification_name));
        assertEquals("123-68-567", text(big, R.id.tv_notification_result));
        assertTrue(text(big, R.id.tv_notification_time).matches("\\d\\d\\.\\d\\d \\S+"));

        // With only "message", the text goes to the plain-notice view and the game-name view stays
        // empty.
        service.onMessageReceived(new RemoteMessage.Builder("x").addData("id", "2").addData("message", "Results at 9").build());
        big = onlyNotification(nm).bigContentView.apply(service, parent);
        assertEquals("Results at 9", text(big, R.id.tv_digitalnotification));
        assertEquals("", text(big, R.id.tv_notification_name));

        // A message without "id" posts nothing.
        service.onMessageReceived(new RemoteMessage.Builder("x").addData("message", "no id").build());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void newTokenIsStoredAndSentByTheNextLogin() {
        // The new token is kept in the session preferences, and the next login carries it to the
        // server, which records it for that mobile number.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", SessionJobsTest.sp().getFCMid());
        SessionJobsTest.logIn("9876543210", "secret12");
        assertEquals("fcm-token-1", StandInServer.fcmToken("9876543210"));
    }

    @Test
    public void storedCredentialLoginAndPermissionSnackbar() throws Exception {
        // Before any login nothing is stored, so the stand-in refuses the empty credentials.
        VolleyError[] error = new VolleyError[1];
        // The failure arrives as a VolleyError whose message is the server's JSON body, so the
        // "message" field can be parsed out of it.
        CommonController.getInstance().loginUserFromPrefCredentials(r -> fail(), e -> error[0] = e);
        idleUntil(() -> error[0] != null);
        assertEquals("Invalid mobile number or password", new JSONObject(error[0].getMessage()).getString("message"));
        SessionJobsTest.logIn("9876543210", "secret12");
        LoginResponse[] again = new LoginResponse[1];
        CommonController.getInstance().loginUserFromPrefCredentials((Response.Listener<LoginResponse>) r -> again[0] = r, e -> fail());
        idleUntil(() -> again[0] != null);
        // A non-empty token shows that the credentials saved by logIn are read back and accepted.
        assertFalse(again[0].getToken().isEmpty());

        // Any started screen serves here. It only has to give the snackbar a host view.
        Activity screen = start(ForgotPasswordActivity.class);
        PermissionController.getInstance().showPermissionSnackBar(screen, screen.findViewById(android.R.id.content));
        // Idling lets the snackbar attach before its text view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = screen.findViewById(R.id.snackbar_text);
        assertEquals("Allow Permission for better performance ", message.getText().toString());
        assertEquals(Color.YELLOW, message.getCurrentTextColor());
        // The action opens the app-details settings page for this package, identified by a
        // "package:" data URI.
        click(screen, R.id.snackbar_action);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.garmenex", settings.getDataString());
    }
}
