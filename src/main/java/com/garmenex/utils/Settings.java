/*
 * Reads and writes the last scraped domain in the default shared preferences under "lastScrape",
 * falling back to "google.com" when nothing has been saved.
 */
package com.garmenex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
	public static String getLastScrape(Context context) {
		SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		return Prefs.getString("lastScrape", "google.com");
	}
	
	public static void setLastScrape(Context context, String scrape) {
		SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously, so a following getLastScrape sees the new value.
		Prefs.edit().putString("lastScrape", scrape).commit();
	}
	
	public static void getScrapesHistory() {
		
	}
}
