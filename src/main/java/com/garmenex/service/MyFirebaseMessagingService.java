/*
 * Receives Firebase Cloud Messaging pushes and routes each by the data payload's "id" value into
 * one of two custom-layout notifications. It also saves refreshed tokens in the same
 * shared-preferences slot that GoogleFcmId writes. Both notification builders follow one sequence:
 * format the current time, fill an expanded RemoteViews, build on the "gameChannel" channel,
 * attach a PendingIntent that opens SplashActivity, then post under a random id. Every exception
 * is caught and printed, so a malformed push or a failed build shows nothing rather than crashing
 * the service.
 */
package com.garmenex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.garmenex.R;
import com.garmenex.activity.SplashActivity;
import com.garmenex.controller.ControllerManager;
import com.garmenex.manager.SpManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    SpManager spManager;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        try {


            // A missing "id" key makes isEmpty throw; the catch below swallows it, so such a
            // message produces no notification. An empty "id" is ignored as well.
            String notificationType = remoteMessage.getData().get("id");
            if (!notificationType.isEmpty()) {
                // Only "1" yields a result notification; any other non-empty value, such as "2",
                // takes the digital-message path.
                if (notificationType.equals("1")) {
                    String message = "";
                    String game = "";

                    // Absent keys leave the text as an empty string rather than null, so the
                    // layout fields are always set to something.
                    if (remoteMessage.getData().get("result") != null) {
                        message = remoteMessage.getData().get("result");
                    }
                    if (remoteMessage.getData().get("game") != null) {
                        game = remoteMessage.getData().get("game");
                    }

                    createResultNotification(message, game);
                } else {
                    String message = "";
                    if (remoteMessage.getData().get("message") != null) {
                        message = remoteMessage.getData().get("message");
                    }

                    createDigitalNotification(message);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Called when the FCM token is updated or initially generated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    /**
     * Only stores the token locally through SpManager; nothing in this method contacts a server.
     */
    private void sendRegistrationToServer(String token) {
        ControllerManager.getInstance().getSpManager().setFCMid(token);
    }

    public void createResultNotification(String message, String game) {
        try {

            // Produces text such as 03.45 PM for the time field of the expanded layout.
            SimpleDateFormat sdf = new SimpleDateFormat("hh.mm aa");
            String currentDate = sdf.format(new Date());
            // Casting the millisecond clock to int truncates it, but the value still differs
            // between calls, giving each PendingIntent its own request code so a later one does
            // not replace an earlier one.
            int time = (int) System.currentTimeMillis();

            RemoteViews collapsedView = new RemoteViews(this.getPackageName(),
                    R.layout.layout_notification_collapsed);

            RemoteViews expandedView = new RemoteViews(this.getPackageName(),
                    R.layout.layout_notification_expanded);
            expandedView.setTextViewText(R.id.tv_notification_name, game);
            expandedView.setTextViewText(R.id.tv_notification_result, message);
            expandedView.setTextViewText(R.id.tv_notification_time, currentDate);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "gameChannel")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true).setCustomBigContentView(expandedView);
            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(this, SplashActivity.class);
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP removes
            // activities above an existing SplashActivity in the task.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(this, time,
                    notificationIntent, 0);
            Notification notification = mBuilder.build();
            notification.contentIntent = contentIntent;
            // Auto-cancel, sound and vibration are set on the built Notification's fields, on top
            // of what the builder already set.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            Random r = new Random();
            // nextInt(17) + 28 yields an id from 28 to 44, so a new notification whose id matches
            // one still shown replaces it.
            int notificationId = r.nextInt(45 - 28) + 28;
            mNotificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as createResultNotification but fills only the digital-message and
     * time fields, leaving the name and result fields with whatever the layout defines.
     */
    public void createDigitalNotification(String message) {
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("hh.mm aa");
            String currentDate = sdf.format(new Date());
            int time = (int) System.currentTimeMillis();

            RemoteViews collapsedView = new RemoteViews(this.getPackageName(),
                    R.layout.layout_notification_collapsed);

            RemoteViews expandedView = new RemoteViews(this.getPackageName(),
                    R.layout.layout_notification_expanded);
            expandedView.setTextViewText(R.id.tv_digitalnotification, message);
            expandedView.setTextViewText(R.id.tv_notification_time, currentDate);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "gameChannel")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true).setCustomBigContentView(expandedView);
            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(this, SplashActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(this, time,
                    notificationIntent, 0);
            Notification notification = mBuilder.build();
            notification.contentIntent = contentIntent;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            Random r = new Random();
            // Draws from the same 28 to 44 range as result notifications, so a digital
            // notification can replace a result notification and vice versa.
            int notificationId = r.nextInt(45 - 28) + 28;
            mNotificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
