/*
 * Plain mutable holder for one bid, filled through setters rather than Gson annotations. Every
 * value except the played flag is a String, so digit, amount and the ids are stored exactly as
 * they were set. Getters and setters keep the underscore field names, for example
 * getChoice_number.
 */
package com.garmenex.beans;

public class PlayBid {
    private String game_id;
    private String game_name;
    private String type;
    private String amount;
    private String digit;
    private String choice_number;
    private String session;
    private String type_id;
    /**
     * halfsangam_type is a separate field from type and type_id, and each has its own getter and
     * setter.
     */
    private String halfsangam_type;
    /**
     * Every new bid starts with played set to false; only setPlayed changes it.
     */
    private boolean played = false;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDigit() {
        return digit;
    }

    public void setDigit(String digit) {
        this.digit = digit;
    }

    public String getChoice_number() {
        return choice_number;
    }

    public void setChoice_number(String choice_number) {
        this.choice_number = choice_number;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getHalfsangam_type() {
        return halfsangam_type;
    }

    public void setHalfsangam_type(String halfsangam_type) {
        this.halfsangam_type = halfsangam_type;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
