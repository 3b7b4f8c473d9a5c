/*
 * Describes a rate row with a name, from and to amounts kept as strings, and an Android Drawable
 * icon.
 */
package com.garmenex.beans;

import android.graphics.drawable.Drawable;

public class Rate {
    private String name;

    /**
     * The amount bounds are strings, so comparing or adding them needs parsing first; for example,
     * "100" and "999" are just text until converted.
     */
    private String fromamt;

    private String toamt;

    private Drawable icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFromamt() {
        return fromamt;
    }

    public void setFromamt(String fromamt) {
        this.fromamt = fromamt;
    }

    public String getToamt() {
        return toamt;
    }

    public void setToamt(String toamt) {
        this.toamt = toamt;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
