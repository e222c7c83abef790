/*
 * Reads the display density, the factor from dp to pixels.
 */
package com.quavizo.app.core.util;

import android.content.Context;

public class DensityUtil {
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the same value as getDensity.
     */
    public static float getScale(Context context) {
        return getDensity(context);
    }
}
