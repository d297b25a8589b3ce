/*
 * Hands out AppPreference objects, building a fresh wrapper on every call instead of holding one.
 */
package com.elridor.app;

import android.content.Context;

public class Utils {

    /**
     * Every AppPreference reads the same stored file, so a new one per call sees the same state.
     */
    public static AppPreference getAppPreference(Context context) {
        return new AppPreference(context);
    }
}
