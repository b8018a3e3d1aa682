package com.valtefen.ijobs.utils;

import android.content.Context;

/**
 * Key-value settings in the preferences named Constants.PREFERENCE_NAME. A key never set reads as
 * "not found".
 */
public class KeyValueDB {
    public static String getPreferenceValue(Context context, String key) {
        return context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "not found");
    }

    public static void setPreferenceValue(Context context, String key, String value) {
        context.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
