/*
 * Gson target for one result row: game, game_date, day, result_pana and results, all kept as the
 * JSON strings.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Results {
    @SerializedName("game")
    @Expose
    private String game;
    @SerializedName("game_date")
    @Expose
    private String gameDate;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("result_pana")
    @Expose
    private String resultPana;
    /**
     * The JSON key "results" maps to a single string here; getResults returns that string, not a
     * list.
     */
    @SerializedName("results")
    @Expose
    private String results;

    public String getGame() {
        return game;
    }

    public String getGameDate() {
        return gameDate;
    }

    public String getDay() {
        return day;
    }

    public String getResultPana() {
        return resultPana;
    }

    public String getResults() {
        return results;
    }
}
