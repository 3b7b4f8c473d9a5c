/*
 * Gson target for one history row: game name, reference id, number, amount and play time, all kept
 * as strings.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {
    @SerializedName("gameName")
    @Expose
    private String gameName;
    /**
     * Gson maps this field by the literal key "rerenceId", so the JSON must use exactly that
     * spelling.
     */
    @SerializedName("rerenceId")
    @Expose
    private String rerenceId;
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("played_on")
    @Expose
    private String playedOn;

    public String getGameName() {
        return gameName;
    }

    public String getRerenceId() {
        return rerenceId;
    }

    public String getNumber() {
        return number;
    }

    public String getAmount() {
        return amount;
    }

    public String getPlayedOn() {
        return playedOn;
    }
}
