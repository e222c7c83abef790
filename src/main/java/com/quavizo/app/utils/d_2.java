package com.quavizo.app.utils;

import android.app.Activity;

/**
 * 界面是否仍可用（异步回调返回时检查）
 */
public class d_2 {
    public static boolean a(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
