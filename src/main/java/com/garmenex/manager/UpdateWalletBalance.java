/*
 * Fetches the wallet balance through CommonController and, when the reply arrives, writes it into
 * the SpManager that ControllerManager holds, so later getWalletbalance reads return it. A failed
 * request only prints its stack trace and leaves the stored balance as it was.
 */
package com.garmenex.manager;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garmenex.beans.Balance;
import com.garmenex.controller.CommonController;
import com.garmenex.controller.ControllerManager;

/**
 * Asks the server for the wallet balance and stores it.
 */
public class UpdateWalletBalance {
    private Context context;

    public UpdateWalletBalance(Context context) {
        this.context = context;
    }

    public void updateBalance() {
        CommonController.getInstance().getUpdatedBalance(new Response.Listener<Balance>() {
            @Override
            public void onResponse(Balance balance) {
                // SpManager encrypts the string before it commits it.
                ControllerManager.getInstance().getSpManager().setWalletbalance(balance.getBalance());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
    }
}
