/*
 * Wraps the private SharedPreferences file named cache as a string store; get builds a new wrapper
 * on each call.
 */
package com.quavizo.app.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值缓存（字符串），保存在应用私有目录
 */
public class CacheUtils {
    private final SharedPreferences prefs;

    private CacheUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static CacheUtils get(Context context) {
        return new CacheUtils(context.getSharedPreferences("cache", Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        // Returns null when the key has never been stored.
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
    }
}
