/*
 * Application subclass that runs AlexaApplication's onCreate first and then records itself as the
 * static instance. It also creates the controller managers and the "gameChannel" notification
 * channel, and builds the single Volley queue that addToRequestQueue feeds.
 */
package com.garmenex.controller;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garmenex.AlexaApplication;

/**
 * The application: runs the rank tracker's set-up, creates the shared managers and the
 * "gameChannel" notification channel, and holds the one Volley request queue.
 */
public class OnlineGame extends AlexaApplication {

    private static OnlineGame mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set early in onCreate, so getInstance returns this object from here on; before that it
        // returns null.
        mInstance = this;
        ControllerManager.createInstance(this);

        // Notification channels exist only from API 26 onward, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("gameChannel", "Game results", NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static synchronized OnlineGame getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use with the application context, so the queue holds no reference to
            // an activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag lets a caller later cancel all of its requests with RequestQueue.cancelAll(tag).
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
