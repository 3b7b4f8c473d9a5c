/*
 * Gson target holding the "balance" value as a string, with no setter.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Balance {
    @SerializedName("balance")
    @Expose
    private String balance;

    public String getBalance() {
        return balance;
    }
}
