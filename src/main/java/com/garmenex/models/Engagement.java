/*
 * A plain data holder for a titled figure. It keeps a title, a value and a bounce figure as
 * strings, plus a status from Enums.NumStatus, each read and written through its own getter and
 * setter.
 */
package com.garmenex.models;

public class Engagement
{
    private String Title;
    private String Value;
    private String Bounce;
    private Enums.NumStatus Status;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getBounce() {
        return Bounce;
    }

    public void setBounce(String bounce) {
        Bounce = bounce;
    }

    public Enums.NumStatus getStatus() {
        return Status;
    }

    public void setStatus(Enums.NumStatus status) {
        Status = status;
    }
}
