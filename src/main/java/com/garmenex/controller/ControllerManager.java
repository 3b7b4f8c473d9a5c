/*
 * Holds the app-wide AESManager, SpManager and UpdateWalletBalance, all built once from a Context.
 * createInstance must run exactly once before any getInstance call. Calling getInstance first, or
 * calling createInstance a second time, throws ExceptionInInitializerError.
 */
package com.garmenex.controller;

import android.content.Context;

import com.garmenex.manager.AESManager;
import com.garmenex.manager.SpManager;
import com.garmenex.manager.UpdateWalletBalance;

public class ControllerManager {

    private static ControllerManager controllerManager = null;
    private Context context;
    SpManager spManager;
    AESManager aesManager;
    UpdateWalletBalance updateWalletBalance;



    private ControllerManager(Context context) {
        this.context = context;

        initManagers(context);
    }


    public static ControllerManager getInstance() {
        if (controllerManager == null) {
            throw new ExceptionInInitializerError();
        }

        return controllerManager;
    }

    public static ControllerManager createInstance(Context context) {
        if (controllerManager != null)
            throw new ExceptionInInitializerError();

        // The null check is repeated inside the lock so that two threads that both pass the outer
        // check cannot each construct an instance. The loser throws instead.
        synchronized (ControllerManager.class) {
            if (controllerManager == null) {
                controllerManager = new ControllerManager(context);
            } else
                throw new ExceptionInInitializerError();
        }

        return controllerManager;
    }


    private void initManagers(Context mContext) {
        // AESManager is built first because the SpManager constructor receives it.
        aesManager = new AESManager();
        spManager = new SpManager(mContext, aesManager);
        updateWalletBalance = new UpdateWalletBalance(mContext);
    }


    public SpManager getSpManager() {
        return spManager;
    }
    public AESManager getAesManager() {
        return aesManager;
    }
    public UpdateWalletBalance getUpdateWalletBalance() {
        return updateWalletBalance;
    }
}
