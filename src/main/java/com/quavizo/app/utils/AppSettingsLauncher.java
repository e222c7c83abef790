/*
 * Opens the system app-details screen for this app from the Activity it was given.
 */
package com.quavizo.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置（应用信息）页
 */
public class AppSettingsLauncher {
    private final Activity activity;

    public AppSettingsLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch() {
        // The package URI names this app's package, so the settings screen opens on this app
        // rather than on a list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
