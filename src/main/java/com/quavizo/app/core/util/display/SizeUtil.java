/*
 * Converts dp to whole pixels using the display density.
 */
package com.quavizo.app.core.util.display;

import android.content.Context;

import com.quavizo.app.core.util.DensityUtil;

public class SizeUtil {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest instead of truncating: 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5.
        return (int) (dp * DensityUtil.getDensity(context) + 0.5f);
    }
}
