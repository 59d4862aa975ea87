/*
 * Reads and writes string values by key in a private SharedPreferences file named by store; get
 * returns null for a key that was never saved.
 */
package com.miribex.lib.store;

import android.content.Context;

/**
 * Small string settings kept across starts, one SharedPreferences file per store name.
 */
public class StoreUtil {
    public static String get(Context context, String store, String key) {
        return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void save(Context context, String store, String key, String value) {
        // commit writes before returning, so the caller's thread waits for the save.
        context.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
