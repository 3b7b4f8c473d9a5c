/*
 * One transaction row: amount, the "trans_date" value mapped to transDate, and status, all kept as
 * strings with no setters.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tran {
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("trans_date")
    @Expose
    private String transDate;
    @SerializedName("status")
    @Expose
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getStatus() {
        return status;
    }
}
