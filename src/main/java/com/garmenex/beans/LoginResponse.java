/*
 * Gson target for the login reply: a token string and the balance, which is also kept as a string.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("balance")
    @Expose
    private String balance;

    public String getToken() {
        return token;
    }

    public String getBalance() {
        return balance;
    }
}
