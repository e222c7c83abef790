/*
 * Returns false for a null, finishing or destroyed Activity, and true otherwise.
 */
package com.quavizo.app.utils;

import android.app.Activity;

/**
 * 界面是否仍可用（异步回调返回时检查）
 */
public class ActivityUtils {
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
