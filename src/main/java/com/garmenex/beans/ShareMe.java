package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Maps the "share_me" key to a list. The list is null when the key is absent.
 */
public class ShareMe {
    @SerializedName("share_me")
    @Expose
    private List<ShareMe__1> shareMe = null;

    public List<ShareMe__1> getShareMe() {
        return shareMe;
    }

    public void setShareMe(List<ShareMe__1> shareMe) {
        this.shareMe = shareMe;
    }
}
