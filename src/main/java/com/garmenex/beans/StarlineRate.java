/*
 * Wraps the StarRate list under the rates key of a response, and the list is null when that key is
 * missing.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StarlineRate {
    @SerializedName("rates")
    @Expose
    private List<StarRate> rates = null;

    public List<StarRate> getRates() {
        return rates;
    }

    public void setRates(List<StarRate> rates) {
        this.rates = rates;
    }
}
