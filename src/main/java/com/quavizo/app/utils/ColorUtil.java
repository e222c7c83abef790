/*
 * Reads colours and strings by resource id through the App singleton, so callers need no Context
 * of their own.
 */
package com.quavizo.app.utils;

import android.support.v4.content.ContextCompat;

import com.quavizo.app.App;

/**
 * Colours and strings from the app's resources, through the application context.
 */
public class ColorUtil {

    /**
     * ContextCompat returns the colour as a packed ARGB int on every API level.
     */
    public static int getColor(int resId) {
        return ContextCompat.getColor(App.getInstance(), resId);
    }

    public static String getString(int resId) {
        return App.getInstance().getString(resId);
    }
}
