/*
 * Describes one scheduled rank check: an id, the domain to scrape and a trigger time in
 * milliseconds.
 */
package com.garmenex.models;

public class Update {
    private int ID;
    private String Domain;
    private long TriggerAtMillis;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getDomain() {
        return Domain;
    }

    public void setDomain(String domain) {
        Domain = domain;
    }

    public long getTriggerAtMillis() {
        return TriggerAtMillis;
    }

    public void setTriggerAtMillis(long triggerAtMillis) {
        TriggerAtMillis = triggerAtMillis;
    }
}
