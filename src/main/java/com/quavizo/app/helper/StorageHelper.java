/*
 * Chooses a storage path: the shared external storage root when read permission is granted,
 * otherwise the app's private files directory.
 */
package com.quavizo.app.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

public class StorageHelper {
    /**
     * 获取存储目录(优先使用外部存储卡路径)
     */
    public static String getStorageDir(Context context) {
        // The app's private files directory needs no permission, so it serves as the fallback.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //没有拥有读取外部存储卡权限
            return context.getFilesDir().getPath();
        } else {
            return Environment.getExternalStorageDirectory().getPath();
        }
    }
}
