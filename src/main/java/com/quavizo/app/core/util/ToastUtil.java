/*
 * Shows short toasts through the Application context, so no Activity is needed or held.
 */
package com.quavizo.app.core.util;

import android.widget.Toast;

import com.quavizo.app.App;

/**
 * 全局 Toast，使用 Application 的 Context
 */
public class ToastUtil {

    public static void showToast(String msg) {
        // The Application context keeps the toast independent of any Activity lifecycle.
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This one and the four after it show the same plain short toast and differ only by name.
     */
    public static void showMessage(String msg) {
        showToast(msg);
    }

    public static void success(String msg) {
        showToast(msg);
    }

    public static void info(String msg) {
        showToast(msg);
    }

    public static void warning(String msg) {
        showToast(msg);
    }

    public static void error(String msg) {
        showToast(msg);
    }
}
