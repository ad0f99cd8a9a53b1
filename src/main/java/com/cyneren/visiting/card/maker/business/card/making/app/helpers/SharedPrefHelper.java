/*
 * Wraps one private preferences file so that every read and write names only a key and a value;
 * MyBilling writes the IS_ADS_DISABLED flag here and AdsManager reads it back.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the app's one preferences file.
 */
public class SharedPrefHelper {

    /**
     * Every caller shares this one file name, so the same key always refers to the same stored
     * value.
     */
    private static final String PREFS_NAME = "visiting_card_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defValue) {
        // Returns defValue when the key was never written.
        return prefs(context).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        // apply() stores the change in memory at once and writes it to disk in the background. A
        // read right after this call already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
