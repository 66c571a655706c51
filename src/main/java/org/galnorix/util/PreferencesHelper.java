/*
 * Reads and writes single values in a private SharedPreferences file named after the package,
 * reached through App.getInstance(), so these methods need the App instance to exist. The put
 * methods commit synchronously, blocking until the write is stored. They return the value passed
 * in, so a call can be used inline. getInt returns defaultValue when the key is absent.
 */
package org.galnorix.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.galnorix.App;

public final class PreferencesHelper {
    public static String putString(final String key, final String value) {
        Context context = App.getInstance();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
        return value;
    }

    public static int putInt(final String key, final int value) {
        Context context = App.getInstance();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
        return value;
    }

    public static int getInt(final String key, final int defaultValue) {
        Context context = App.getInstance();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }
}
