/*
 * Holds one bid entry as text: its number, amount and game type, plus a played flag.
 */
package com.garmenex.beans;

public class PlayBidNew {
    String bidNo;
    String bidAmount;
    String GameType;
    /**
     * Starts false, so a new bid counts as not played until setPlayed(true) is called.
     */
    boolean isPlayed = false;

    public String getBidNo() {
        return bidNo;
    }

    public void setBidNo(String bidNo) {
        this.bidNo = bidNo;
    }

    public String getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(String bidAmount) {
        this.bidAmount = bidAmount;
    }

    public String getGameType() {
        return GameType;
    }

    public void setGameType(String gameType) {
        GameType = gameType;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }
}
