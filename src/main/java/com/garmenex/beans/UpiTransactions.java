/*
 * Wraps the JSON "trans" array as a list of Tran rows, which is null when the key is absent.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpiTransactions {
    @SerializedName("trans")
    @Expose
    private List<Tran> trans = null;

    public List<Tran> getTrans() {
        return trans;
    }
}
