/*
 * Static helpers that read and write single typed values in the app's default SharedPreferences,
 * one key per call. Each method treats a null Context as a no-op: getters return the caller's
 * default, hasField returns false, and put and remove calls do nothing. Writes go through
 * commit(), which saves to disk before returning, so callers block on the write.
 */
package restaurant.guru.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceController {
    /**
     * True only when the key exists, whatever type its value has.
     */
    public static boolean hasField(Context context, String key) {
        if (context == null) {
            return false;
        } else
            return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    public static void putLong(Context context, String key,
                               long val) {
        if (context == null)
            return;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong(key, val);
        ed.commit();
    }

    /**
     * Returns defaultValue when the key is absent; SharedPreferences throws ClassCastException if
     * the key holds a value of another type, such as one stored by putInt.
     */
    public static long getLong(Context context, String key,
                               long defaultValue) {
        if (context == null) {
            return defaultValue;
        } else {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);
            return prefs.getLong(key, defaultValue);
        }
    }

    public static void putBoolean(Context context, String key,
                                  boolean val) {
        if (context == null)
            return;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean(key, val);
        ed.commit();
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        } else {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);
            return prefs.getBoolean(key, defaultValue);
        }
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        } else {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);
            return prefs.getInt(key, defaultValue);
        }
    }

    /**
     * Stores the value under the given key, replacing any earlier value, even one of another type.
     */
    public static void putInt(Context context, String key, int val) {
        if (context == null)
            return;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(key, val);
        ed.commit();
    }

    public static String getString(Context context, String key,
                                   String defaultValue) {
        if (context == null) {
            return defaultValue;
        } else {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);
            return prefs.getString(key, defaultValue);
        }
    }

    /**
     * SharedPreferences treats a null value as removing the key.
     */
    public static void putString(Context context, String key, String val) {
        if (context == null)
            return;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(key, val);
        ed.commit();
    }

    /**
     * Deletes the key, so later getters return their default and hasField returns false.
     */
    public static void removeData(Context context, String key) {
        if (context == null)
            return;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = prefs.edit();
        e.remove(key);
        e.commit();
    }
}
