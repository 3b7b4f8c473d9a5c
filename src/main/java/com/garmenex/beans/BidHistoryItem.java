/*
 * Plain holder for one bid history row, filled through setters rather than Gson annotations. Every
 * field is a String, including number and amount, so each value comes back exactly as it was set,
 * with no numeric check or conversion.
 */
package com.garmenex.beans;

public class BidHistoryItem {
    private String rerenceId;
    private String number;
    private String amount;
    private String played_on;
    private String gameName;
    private String gameType;
    /**
     * subtype is stored apart from gameType, and each has its own getter and setter.
     */
    private String subtype;

    public void setRerenceId(String rerenceId) {
        this.rerenceId = rerenceId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPlayed_on() {
        return played_on;
    }

    public void setPlayed_on(String played_on) {
        this.played_on = played_on;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }
}
