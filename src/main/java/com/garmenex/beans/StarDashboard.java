/*
 * Wraps the JSON "games" array as a list of Game; getGames returns null when the key is missing.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StarDashboard {
    @SerializedName("games")
    @Expose
    private List<Game> games = null;

    public List<Game> getGames() {
        return games;
    }
}
