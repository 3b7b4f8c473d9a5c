/*
 * Fetches the Firebase Cloud Messaging registration token off the main thread and, once it
 * arrives, saves it through the controller's shared-preferences manager.
 */
package com.garmenex.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.garmenex.controller.ControllerManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

public class GoogleFcmId extends AsyncTask {

    private String token = null;
    Context context;

    public GoogleFcmId(Context con, HashMap<String, String> hashMap) {
        this.context = con;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {

            String senderId = "YOUR_SENDER_ID";

            // getToken blocks while it reaches Firebase, so it runs in doInBackground; any
            // exception is printed and leaves token null.
            token = FirebaseInstanceId.getInstance().getToken(senderId, "FCM");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return token;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // A null result skips both the log and the save, so any earlier stored id stays.
        if (o != null) {
            Log.d("FCM ID:", token);
            ControllerManager.getInstance().getSpManager().setFCMid(token);
        }
    }

}
