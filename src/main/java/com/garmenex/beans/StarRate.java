/*
 * Gson target for one name and rate pair; rate stays the string the JSON gives.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StarRate {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rate")
    @Expose
    private String rate;

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }
}
