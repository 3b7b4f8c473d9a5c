/*
 * Gson target for a full name, under the key "full_name", and an email; both are strings and stay
 * null when absent.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("email")
    @Expose
    private String email;

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }
}
