/*
 * Keeps the sign-in state in one private SharedPreferences file, with one key per value. Each
 * setter writes only its own key through apply(), and each getter reads the preferences directly,
 * so this object caches nothing and several instances stay in step.
 */
package com.elridor.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in state kept between launches: logged in, OTP verified, the verified mobile number,
 * and the user's id and JSON record. Unset values read as false or "".
 */
public class AppPreference {

    /**
     * Every instance shares this file name; renaming it would leave saved users reading as signed
     * out and unverified.
     */
    private static final String NAME = "app_preference";
    private static final String LOGGED_IN = "logged_in";
    private static final String VERIFY = "verify";
    private static final String MOBILE_NUMBER = "mobile_number";
    private static final String USER_ID = "user_id";
    private static final String USER_DATA = "user_data";

    private final SharedPreferences preferences;

    public AppPreference(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getLoggedIn() {
        return preferences.getBoolean(LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        // apply() changes the in-memory values at once and saves to disk in the background, so a
        // getter called straight after sees the new value.
        preferences.edit().putBoolean(LOGGED_IN, loggedIn).apply();
    }

    public boolean getVerify() {
        return preferences.getBoolean(VERIFY, false);
    }

    public void setVerify(boolean verify) {
        preferences.edit().putBoolean(VERIFY, verify).apply();
    }

    public String getMobileNumber() {
        return preferences.getString(MOBILE_NUMBER, "");
    }

    public void setMobileNumber(String mobileNumber) {
        preferences.edit().putString(MOBILE_NUMBER, mobileNumber).apply();
    }

    public String getUserID() {
        return preferences.getString(USER_ID, "");
    }

    public void setUserID(String userID) {
        preferences.edit().putString(USER_ID, userID).apply();
    }

    public String getUserData() {
        return preferences.getString(USER_DATA, "");
    }

    public void setUserData(String userData) {
        preferences.edit().putString(USER_DATA, userData).apply();
    }
}
