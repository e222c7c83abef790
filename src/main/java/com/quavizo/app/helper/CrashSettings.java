/*
 * Stores and reads the crash file name in the app's key-value cache under the key "CrashFileName",
 * through one lazily created shared instance, so the getter returns whatever the setter last
 * stored.
 */
package com.quavizo.app.helper;

import com.quavizo.app.App;
import com.quavizo.app.utils.cache.CacheUtils;

/**
 * 描述：crash配置类
 */
public class CrashSettings {

    private static CrashSettings instance;

    public static CrashSettings getInstance() {
        if (instance == null) {
            synchronized (CrashSettings.class) {
                if (instance == null) {
                    instance = new CrashSettings();
                }
            }
        }
        return instance;
    }


    public String getCrashFileName() {
        return CacheUtils.get(App.getInstance()).getString("CrashFileName");
    }

    /**
     * 设置crash文件名
     *
     * @param crashFileName crash文件名
     */
    public void setCrashFileName(String crashFileName) {
        CacheUtils.get(App.getInstance()).put("CrashFileName", crashFileName);
    }

}
