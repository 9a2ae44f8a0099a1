/*
 * Reads and writes one private SharedPreferences file. Each put opens its own editor and applies a
 * single value, so several puts make several separate asynchronous commits, though each value is
 * readable at once.
 */
package com.meltezo.commonutil.cprefence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences under the given name; each put is applied at once.
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent; a non-boolean stored under the key makes
     * SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
