/*
 * Runs a background rank check for one stored update and posts the result as a notification.
 * onHandleIntent reads the update id from the intent, loads the matching Update through
 * UpdatesManager, scrapes its domain synchronously with Scraper, and builds a notification that
 * reopens MainActivity on that domain. After notifying, it saves the update back with the trigger
 * time returned by changeToNextDayIfNeeded. If no update matches or the scrape returns null,
 * nothing is shown or saved.
 */
package com.garmenex.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.core.app.NotificationCompat;

import com.garmenex.R;
import com.garmenex.models.ScrapeResult;
import com.garmenex.models.Traffic;
import com.garmenex.models.Update;
import com.garmenex.ui.activities.MainActivity;
import com.garmenex.utils.Scraper;
import com.garmenex.utils.UpdatesManager;

import java.util.List;

public class UpdateService extends IntentService {

    private UpdatesManager mUpdatesManager;

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Created per intent because getIntentUpdate reads through this field.
        mUpdatesManager = new UpdatesManager(getApplicationContext());

        Update update = getIntentUpdate(intent);
        if(update != null) {
            ScrapeResult result = scrapeUpdate(update);
            if(result != null) {
                Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                notificationIntent.putExtra("fromUpdate", true);
                notificationIntent.putExtra("updateDomain", update.getDomain());

                // The update's id as request code keeps one PendingIntent per update, so each
                // notification's tap opens its own domain.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), update.getID(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(Color.parseColor("#4087ff"))
                        .setContentTitle(String.format("Rank of %s", update.getDomain()))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);

                // A failed scrape shows its mapped error text instead of ranks.
                if (result.getStatus() != ScrapeResult.SUCCESS) {
                    int messageId = result.getStatusMessage();
                    mBuilder.setContentText(this.getString(messageId));
                } else {
                    Traffic traffic = result.getTraffic();
                    // Both ranks are shown as the strings stored in Traffic, e.g. "Global Rank:
                    // 120, Local Rank: 15".
                    mBuilder.setContentText(String.format("Global Rank: %s, Local Rank: %s", traffic.getGlobalRank(), traffic.getLocalRank().getRank()));
                }

                // A time-based id gives each run its own notification instead of replacing the
                // previous one; the modulo keeps it in int range, e.g. 3,000,000,000,000 ms gives
                // 2,112,828,788.
                int notificationId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
                mNotificationManager.notify(notificationId, mBuilder.build());

                long triggerAtMillis = mUpdatesManager.changeToNextDayIfNeeded(update.getTriggerAtMillis(), true);
                update.setTriggerAtMillis(triggerAtMillis);

                // Saving under the same id keeps the stored schedule in step with the new trigger
                // time.
                mUpdatesManager.changeUpdate(update.getID(), update);
            }
        }
    }

    private Update getIntentUpdate(Intent intent){
        // Bundle.getInt yields 0 when the extra is missing, so an absent id is looked up as 0.
        int updateId = intent.getExtras().getInt("updateid");
        List<Update> updates = mUpdatesManager.getUpdates(updateId);

        // Only the first match is used; an empty list yields null, which makes onHandleIntent skip
        // all work.
        if(updates.size() > 0)
            return updates.get(0);
        return null;
    }

    private ScrapeResult scrapeUpdate(Update update){
        Scraper scraper = new Scraper(getApplicationContext());
        return scraper.scrapeDomain(update.getDomain());
    }
}
