/*
 * Gives out the download directory for game packages and creates it when it is missing; a lazy
 * singleton with no state.
 */
package com.quavizo.app.utils.storage;

import android.os.Environment;

import com.quavizo.app.App;

import java.io.File;

/**
 * 应用的存储目录
 */
public class StorageDirProvider {
    private static StorageDirProvider instance;

    public static synchronized StorageDirProvider getInstance() {
        if (instance == null) {
            instance = new StorageDirProvider();
        }
        return instance;
    }

    /**
     * 游戏安装包的下载目录（外部存储不可用时放在应用内部）
     */
    public File getDownloadDir() {
        // getExternalFilesDir returns null when shared storage is not available, and then a folder
        // of the same name under the internal files directory is used instead.
        File dir = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(App.getInstance().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // Created on demand, together with any missing parent folders.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
