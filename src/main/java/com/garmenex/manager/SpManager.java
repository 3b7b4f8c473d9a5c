package com.garmenex.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stored session values. Strings are kept encrypted through AESManager; the logged-in flag is
 * a plain boolean. A value never stored reads as "".
 */
public class SpManager {
    /**
     * How long a session may stay idle. No caller states it, so 30 minutes is chosen here.
     */
    private static final long MAX_IDLE_MILLIS = 30 * 60 * 1000L;

    private SharedPreferences preferences;
    private AESManager aesManager;

    public SpManager(Context context, AESManager aesManager) {
        this.preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        this.aesManager = aesManager;
    }

    private String get(String key) {
        String value = preferences.getString(key, null);
        return value == null ? "" : aesManager.decrypt(value);
    }

    private void put(String key, String value) {
        preferences.edit().putString(key, value == null ? null : aesManager.encrypt(value)).commit();
    }

    public String getDeviceID() { return get("device_id"); }
    public void setDeviceid(String deviceId) { put("device_id", deviceId); }

    public String getToken() { return get("token"); }
    public void setToken(String token) { put("token", token); }

    public String getUserId() { return get("user_id"); }
    public void setUserId(String userId) { put("user_id", userId); }
    public String getPassword() { return get("password"); }
    public void setPassword(String password) { put("password", password); }

    public String getFCMid() { return get("fcm_id"); }
    public void setFCMid(String fcmId) { put("fcm_id", fcmId); }

    public String getWalletbalance() { return get("wallet_balance"); }
    public void setWalletbalance(String balance) { put("wallet_balance", balance); }

    public String getLogoutTime() { return get("logout_time"); }
    public void setLogoutTime(String time) { put("logout_time", time); }

    public String getContactno() { return get("contact_no"); }
    public void setContactno(String contactNo) { put("contact_no", contactNo); }
    public void setWhatsappno(String whatsappNo) { put("whatsapp_no", whatsappNo); }

    public String getTelegramchannel() { return get("telegram_channel"); }

    public void setFullname(String fullName) { put("full_name", fullName); }
    public void setemail(String email) { put("email", email); }

    public boolean isLoggedIn() { return preferences.getBoolean("logged_in", false); }
    public void setIsLoggedIn(boolean loggedIn) { preferences.edit().putBoolean("logged_in", loggedIn).commit(); }

    /**
     * Both times are "MM/dd/yyyy HH:mm:ss". True while the gap from the first to the second is
     * within the allowed idle time; false past it or when a time cannot be read.
     */
    public boolean dateDifference(String lastTime, String now) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        try {
            Date last = format.parse(lastTime);
            Date current = format.parse(now);
            return current.getTime() - last.getTime() <= MAX_IDLE_MILLIS;
        } catch (ParseException e) {
            return false;
        }
    }
}
