/*
 * Keeps string values in one private SharedPreferences file through static calls. init must run
 * first, as BaseApplication.onCreate does, or put and getString throw NullPointerException.
 */
package com.valretro.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class KeyValueUtil {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("key_value", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }
}
