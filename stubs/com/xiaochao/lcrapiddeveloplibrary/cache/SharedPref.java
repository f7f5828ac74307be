// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// the app's settings store, on SharedPreferences.
package com.xiaochao.lcrapiddeveloplibrary.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private final SharedPreferences preferences;

    private SharedPref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
    }

    /** The system keeps one store per name, so every SharedPref of the app reads and writes the same. */
    public static SharedPref getInstance(Context context) {
        return new SharedPref(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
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

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
