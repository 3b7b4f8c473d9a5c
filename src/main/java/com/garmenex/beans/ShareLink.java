/*
 * A Gson-mapped entry that carries a share link and a status, both strings, bound to the
 * share_link and status keys.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareLink {
    @SerializedName("share_link")
    @Expose
    private String shareLink;
    @SerializedName("status")
    @Expose
    private String status;

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
