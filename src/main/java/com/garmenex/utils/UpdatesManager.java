/*
 * Schedules, stores, queries and cancels per-domain Update alarms. Each Update is both a
 * ParseObject pinned in the Parse local datastore and an AlarmManager alarm that starts
 * UpdateService with the update id. Add, change and remove keep the two in step by rebuilding the
 * same PendingIntent from the id. getUpdates reads the pinned objects back into Update models, and
 * changeToNextDayIfNeeded moves a trigger time that has passed to its next occurrence.
 */
package com.garmenex.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garmenex.models.Update;
import com.garmenex.services.UpdateService;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UpdatesManager {
	private Context mContext;
	private AlarmManager mAlarmManager;
	private static final String TAG = "updatesmanager";

	public UpdatesManager(Context context) {
		mContext = context;
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	
	public void addUpdate(Update update) {
		addUpdate(update, true);
	}
	
	public void addUpdate(Update update, boolean saveToStore) {
		// Setup Alarm Manager and Pending Intent
		Intent intent = new Intent(mContext, UpdateService.class);
		// The id goes into the data URI because PendingIntent matching compares intent data, and
		// every alarm uses request code 0. This keeps one alarm per id and lets cancelUpdateAlarm
		// rebuild an equal intent.
		intent.setData(Uri.parse("com.com.alexa://update/id#%d" + update.getID()));
		intent.putExtra("updateid", update.getID());
		// FLAG_UPDATE_CURRENT reuses an existing PendingIntent for the same id and replaces its
		// extras. set then replaces any alarm already scheduled for it.
		PendingIntent alarmIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Schedule the alarm
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, update.getTriggerAtMillis(), alarmIntent);

		// changeUpdate passes false because it has already rewritten and pinned the stored object
		// itself.
		if (saveToStore) {
			ParseObject updateObject = new ParseObject("Update");
			updateObject.put("id", update.getID());
			updateObject.put("domain", update.getDomain());
			updateObject.put("triggeratmillis", update.getTriggerAtMillis());
			updateObject.pinInBackground();
		}
	}

	public List<Update> getUpdates() {
		return getUpdates(-1, null);
	}

	public List<Update> getUpdates(int id) {
		return getUpdates(id, null);
	}

	public List<Update> getUpdates(String domain) {
		return getUpdates(-1, domain);
	}

	/**
	 * An id of -1 and a null domain each mean no filter, so getUpdates() returns every pinned
	 * update. A ParseException from find is logged, and an empty list is returned.
	 */
	public List<Update> getUpdates(int id, String domain) {
		List<Update> updates = new ArrayList<Update>();

		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("Update");

			query.fromLocalDatastore();

			if (id != -1) {
				query.whereEqualTo("id", id);
			}

			if (domain != null) {
				query.whereEqualTo("domain", domain);
			}

			List<ParseObject> objects = query.find();

			for(ParseObject po : objects) {
				Update update = new Update();
				update.setID(po.getInt("id"));
				update.setDomain(po.getString("domain"));
				update.setTriggerAtMillis(po.getLong("triggeratmillis"));

				updates.add(update);
			}
		} catch (ParseException e) {
			Log.e(TAG, "getUpdates", e);
		}

		return updates;
	}

	/**
	 * Rewrites each stored object matching id (all of them when id is -1) with newUpdate's fields.
	 * It cancels the alarm under the old id and schedules one for the new values.
	 */
	public void changeUpdate(int id, Update newUpdate) {
		Log.d(TAG, "changeUpdateID:" + id);
		try {
			Log.d(TAG, "changeUpdateID:" + id);
			ParseQuery<ParseObject> query = ParseQuery.getQuery("Update");
			query.fromLocalDatastore();

			if (id != -1) {
				query.whereEqualTo("id", id);
			}

			List<ParseObject> objects = query.find();

			for(ParseObject po : objects) {
				Log.d(TAG, "po ID" + po.getInt("id"));
				cancelUpdateAlarm(po.getInt("id"));
				po.put("id", newUpdate.getID());
				po.put("domain", newUpdate.getDomain());
				po.put("triggeratmillis", newUpdate.getTriggerAtMillis());

				po.pinInBackground();

				addUpdate(newUpdate, false);
			}
		} catch (ParseException e) {
			Log.e(TAG, "changeUpdate", e);
		}
	}

	/**
	 * Unpins matching objects and cancels their alarms; an id of -1 removes every stored update.
	 */
	public void removeUpdate(int id) {
		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("Update");
			query.fromLocalDatastore();

			if (id != -1) {
				query.whereEqualTo("id", id);
			}

			List<ParseObject> objects = query.find();

			for(ParseObject po : objects) {
				po.unpinInBackground();

				cancelUpdateAlarm(po.getInt("id"));
			}
		} catch (ParseException e) {
			Log.e(TAG, "removeUpdate", e);
		}
	}

	/**
	 * Must build the same intent data as addUpdate so the PendingIntent matches the scheduled one.
	 */
	private void cancelUpdateAlarm(int id) {
		Intent intent = new Intent(mContext, UpdateService.class);
		intent.setData(Uri.parse("com.com.alexa://update/id#%d" + id));
		PendingIntent alarmIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		mAlarmManager.cancel(alarmIntent);
	}

	public long changeToNextDayIfNeeded(long targetTimeInMillis) {
		return changeToNextDayIfNeeded(targetTimeInMillis, false);
	}

	/**
	 * Returns a future trigger time that keeps the target's hour and minute, with seconds and
	 * milliseconds taken from now. Example: at 10:00 on day D, a target of 08:30 on D-1 first
	 * moves to 08:30 on D; that is still past, so the result is 08:30 on D+1. A target of 14:00 on
	 * D-1 becomes 14:00 on D. shouldForce always gives tomorrow at the target's hour and minute.
	 */
	public long changeToNextDayIfNeeded(long targetTimeInMillis, boolean shouldForce) {
		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar.setTimeInMillis(System.currentTimeMillis()); 
		Calendar targetCalendar = Calendar.getInstance();
		targetCalendar.setTimeInMillis(targetTimeInMillis); 
		
		Log.d("updatesmanager", "before chaning to next day");
		Log.d("updatesmanager", currentCalendar.toString());
		Log.d("updatesmanager", targetCalendar.toString());
		
		if (shouldForce || currentCalendar.after(targetCalendar)) { // target is in past, make it later
			int hour = targetCalendar.get(Calendar.HOUR_OF_DAY);
			int minute = targetCalendar.get(Calendar.MINUTE);
			targetCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
			targetCalendar.set(Calendar.HOUR_OF_DAY, hour);
			targetCalendar.set(Calendar.MINUTE, minute);
			
			if (shouldForce || currentCalendar.after(targetCalendar)) {
				// the match time for today can't be after now; so modify to a future time
				targetCalendar.add(Calendar.DATE, 1);
			}
		}
		
		Log.d("updatesmanager", "after chaning to next day");
		Log.d("updatesmanager", currentCalendar.toString());
		Log.d("updatesmanager", targetCalendar.toString());

		return targetCalendar.getTimeInMillis();
	}
}
