/*
 * Holds the list Gson reads from a JSON "withdraw" array; it stays null when that field is absent.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithdrawHistory {
    @SerializedName("withdraw")
    @Expose
    private List<Withdraw> withdraw = null;

    public List<Withdraw> getWithdraw() {
        return withdraw;
    }
}
