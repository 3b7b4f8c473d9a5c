/*
 * Holds the dashboard response as Gson maps it from JSON, with each field bound to the key in its
 * SerializedName. Expose marks each field for inclusion when Gson is set to require that
 * annotation. Plain getters and setters give access, and the lists start as null and stay null
 * when their key is absent.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dashboard {
    @SerializedName("starlinelink")
    @Expose
    private String starlinelink;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("contacts")
    @Expose
    private Contacts contacts;
    @SerializedName("telegram")
    @Expose
    private List<Telegram> telegram = null;
    @SerializedName("upi")
    @Expose
    private List<Upus> upi = null;
    @SerializedName("games")
    @Expose
    public List<Game> games = null;

    public List<Telegram> getTelegram() {
        return telegram;
    }

    public void setTelegram(List<Telegram> telegram) {
        this.telegram = telegram;
    }

    public String getStarlinelink() {
        return starlinelink;
    }

    public void setStarlinelink(String starlinelink) {
        this.starlinelink = starlinelink;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Contacts getContacts() {
        return contacts;
    }

    public void setContacts(Contacts contacts) {
        this.contacts = contacts;
    }

    public List<Upus> getUpi() {
        return upi;
    }

    public void setUpi(List<Upus> upi) {
        this.upi = upi;
    }

    public List<Game> getGames() {
        return games;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }

}
