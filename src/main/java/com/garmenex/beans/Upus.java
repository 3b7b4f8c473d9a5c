/*
 * One entry of the "upi" array, holding its "upi_id" string; the value can be read and set.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Upus {
    @SerializedName("upi_id")
    @Expose
    private String upiId;

    public String getUpiId() {
        return upiId;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }
}
