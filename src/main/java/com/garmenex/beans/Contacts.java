/*
 * Gson target for two phone number strings under the keys "mobile1" and "mobile2"; each stays null
 * when its key is absent.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contacts {
    @SerializedName("mobile1")
    @Expose
    private String mobile1;
    @SerializedName("mobile2")
    @Expose
    private String mobile2;

    public String getMobile1() {
        return mobile1;
    }

    public String getMobile2() {
        return mobile2;
    }
}
