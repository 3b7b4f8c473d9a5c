/*
 * Wraps the JSON "upi" array as Upus entries; setUpi can also replace the list.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpiId {
    @SerializedName("upi")
    @Expose
    private List<Upus> upi = null;

    public List<Upus> getUpi() {
        return upi;
    }

    public void setUpi(List<Upus> upi) {
        this.upi = upi;
    }
}
