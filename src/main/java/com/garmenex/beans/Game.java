/*
 * Gson target for one game: id, name, open and close end times, result and day_running. Each is
 * stored as the JSON string and is read-only after parsing.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Game {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("open_end_time")
    @Expose
    private String open_end_time;
    @SerializedName("close_end_time")
    @Expose
    private String close_end_time;
    @SerializedName("result")
    @Expose
    private String result;
    /**
     * The JSON key is day_running; the value stays a string, with no true/false conversion here.
     */
    @SerializedName("day_running")
    @Expose
    private String dayRunning;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOpen_end_time() {
        return open_end_time;
    }

    public String getClose_end_time() {
        return close_end_time;
    }

    public String getResult() {
        return result;
    }

    public String getDayRunning() {
        return dayRunning;
    }
}
