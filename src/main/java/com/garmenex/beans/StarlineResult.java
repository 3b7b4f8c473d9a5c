/*
 * Wraps the JSON "result" array as a list of Results rows, which is null when the key is absent.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StarlineResult {
    @SerializedName("result")
    @Expose
    private List<Results> result = null;

    public List<Results> getResult() {
        return result;
    }
}
