/*
 * Gson target for one withdrawal request: points, approval status, request and approval times, and
 * a remark, all strings.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Withdraw {
    @SerializedName("points")
    @Expose
    private String points;
    /**
     * approved is the raw string from the JSON; nothing here turns it into a boolean.
     */
    @SerializedName("approved")
    @Expose
    private String approved;
    @SerializedName("requested_on")
    @Expose
    private String requestedOn;
    @SerializedName("approved_on")
    @Expose
    private String approvedOn;
    @SerializedName("remark")
    @Expose
    private String remark;

    public String getPoints() {
        return points;
    }

    public String getApproved() {
        return approved;
    }

    public String getRequestedOn() {
        return requestedOn;
    }

    public String getApprovedOn() {
        return approvedOn;
    }

    public String getRemark() {
        return remark;
    }
}
