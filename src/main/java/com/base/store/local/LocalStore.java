/*
 * Wraps one private SharedPreferences file named local_store. getString yields null for a missing
 * key, and putString writes each key with its own synchronous commit, so a read right afterwards
 * sees the value.
 */
package com.base.store.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's local store: one SharedPreferences file of string values.
 */
public class LocalStore {
    private final SharedPreferences preferences;

    public LocalStore(Context context) {
        preferences = context.getSharedPreferences("local_store", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
