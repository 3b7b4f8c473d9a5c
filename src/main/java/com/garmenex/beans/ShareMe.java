/*
 * Wraps the list of ShareLink entries found under the share_me key, and the list is null when that
 * key is missing.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShareMe {
    @SerializedName("share_me")
    @Expose
    private List<ShareLink> shareMe = null;

    public List<ShareLink> getShareMe() {
        return shareMe;
    }

    public void setShareMe(List<ShareLink> shareMe) {
        this.shareMe = shareMe;
    }
}
