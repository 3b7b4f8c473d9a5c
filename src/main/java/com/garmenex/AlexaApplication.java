/*
 * Holds app-wide state in static fields: the SharedPreferences handle and an in-memory set of
 * previously scraped domains. onCreate starts crash reporting and Parse with its local datastore.
 * The history methods write through to the "history" string-set key, and adding a domain also
 * records it under "lastScrape". mPreferences must be assigned, as MainActivity.onCreate does,
 * before any history method runs, since each one dereferences it.
 */
package com.garmenex;

import android.app.Application;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.parse.Parse;

import io.fabric.sdk.android.Fabric;

import java.util.HashSet;
import java.util.Set;

public class AlexaApplication extends Application {
    /**
     * Null until assigned from outside; every static helper below reads through it.
     */
    public static SharedPreferences mPreferences;
    public static Set<String> mScrapesHistory = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize Fabric (via Crashlytics)
        Fabric.with(this, new Crashlytics());

        // Initialize Parse Storage Api and set keys
        Parse.enableLocalDatastore(this);
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
    }

    public static void addScrapeToHistory(String domain) {
        if(!mScrapesHistory.contains(domain))
            mScrapesHistory.add(domain);

        // commit writes synchronously, so the set is stored before the call returns.
        mPreferences.edit().putStringSet("history", AlexaApplication.mScrapesHistory).commit();
        setLastScrape(domain);
    }

    public static void clearScrapesHistory() {
        mScrapesHistory = new HashSet<String>();
        mPreferences.edit().putStringSet("history", new HashSet<String>()).commit();
    }

    public static void loadScrapesHistory() {
        // Copy, since the set returned by the preferences must not be modified
        mScrapesHistory = new HashSet<String>(mPreferences.getStringSet("history", new HashSet<String>()));
    }

    private static void setLastScrape(String domain) {
        mPreferences.edit().putString("lastScrape", domain).commit();
    }

    public static String getLastScrape() {
        // Falls back to google.com when no scrape has been recorded yet, so the first launch still
        // has a domain to load.
        return mPreferences.getString("lastScrape", "google.com");
    }
}
