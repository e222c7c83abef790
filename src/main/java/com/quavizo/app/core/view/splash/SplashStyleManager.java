/*
 * Saves style settings sent by the server and caches the images they point to in the app's storage
 * directory. One shared instance is reached through getInstance. saveStyleConfigs stores the raw
 * JSON under a fixed cache key and then passes the parsed data to cacheStyleImages. That method
 * queues one download per non-empty image URL, each under its own fixed file name, and copies the
 * container icon URL and game button color into static fields of AppStyleConfigs.
 * clearStyleConfigs removes only the stored JSON and leaves downloaded files where they are.
 */
package com.quavizo.app.core.view.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.quavizo.app.core.data.model.splash.AppStyleConfigs;
import com.quavizo.app.core.data.model.splash.SplashVo;
import com.quavizo.app.utils.cache.CacheUtils;
import com.quavizo.app.utils.storage.StorageDirProvider;

import java.io.File;

public class SplashStyleManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private volatile static SplashStyleManager singleton = null;

    private SplashStyleManager() {
    }

    public static SplashStyleManager getInstance() {
        // The outer check skips locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each creating one.
        if (singleton == null) {
            synchronized (SplashStyleManager.class) {
                if (singleton == null) {
                    singleton = new SplashStyleManager();
                }
            }
        }
        return singleton;
    }

    /**
     * The JSON is written before any download starts, and OkGo downloads run in the background, so
     * images may still be missing when this returns.
     */
    public void saveStyleConfigs(Activity activity, String json, SplashVo.AppStyleVo.DataBean styleData) {
        File dir = StorageDirProvider.getAppDir(activity);
        // With no storage directory nothing is stored and nothing is downloaded.
        if (dir == null) return;
        // The directory is created before CacheUtils writes into it; the mkdirs result is not
        // checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        CacheUtils.of(dir).put("APP_STYLE_CONFIGS_JSON_KEY", json);
        cacheStyleImages(dir, styleData);
    }

    /**
     * Only the JSON entry is removed; image files written by earlier saves stay in the directory.
     */
    public void clearStyleConfigs(Activity activity) {
        File dir = StorageDirProvider.getAppDir(activity);
        if (dir == null) return;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        CacheUtils.of(dir).remove("APP_STYLE_CONFIGS_JSON_KEY");
    }

    /**
     * 缓存图片
     */
    public void cacheStyleImages(File dir, SplashVo.AppStyleVo.DataBean styleData) {
        // dir must be non-null, because getPath is called on it for every download; a null
        // styleData downloads nothing and leaves the static style fields as they were.
        if (styleData == null) return;

        if (styleData.getApp_header_info() != null) {
            String imgUrl = styleData.getApp_header_info().getHeader_bg();
            //首页顶部背景图
            downloadFile(imgUrl, dir.getPath(), "img_main_page_top_bg.png");
        }

        // Nine bottom-bar images: a default and a selected icon for each of four tab buttons, plus
        // one center button icon, each with its own fixed file name.
        if (styleData.getApp_bottom_info() != null) {
            //首页按钮 默认图标
            String imgUrl = styleData.getApp_bottom_info().getIndex_button_default_icon();
            downloadFile(imgUrl, dir.getPath(), "ic_tab_main_1_normal.png");
            //首页按钮 选中图标
            String imgUrl2 = styleData.getApp_bottom_info().getIndex_button_selected_icon();
            downloadFile(imgUrl2, dir.getPath(), "ic_tab_main_1_select.png");

            String imgUrl3 = styleData.getApp_bottom_info().getServer_button_default_icon();
            downloadFile(imgUrl3, dir.getPath(), "ic_tab_main_2_normal.png");
            String imgUrl4 = styleData.getApp_bottom_info().getServer_button_selected_icon();
            downloadFile(imgUrl4, dir.getPath(), "ic_tab_main_2_select.png");

            String imgUrl5 = styleData.getApp_bottom_info().getType_button_default_icon();
            downloadFile(imgUrl5, dir.getPath(), "ic_tab_main_3_normal.png");
            String imgUrl6 = styleData.getApp_bottom_info().getType_button_selected_icon();
            downloadFile(imgUrl6, dir.getPath(), "ic_tab_main_3_select.png");

            String imgUrl7 = styleData.getApp_bottom_info().getService_button_default_icon();
            downloadFile(imgUrl7, dir.getPath(), "ic_tab_main_4_normal.png");
            String imgUrl8 = styleData.getApp_bottom_info().getService_button_selected_icon();
            downloadFile(imgUrl8, dir.getPath(), "ic_tab_main_4_select.png");

            //中心按钮 图标
            String imgUrl9 = styleData.getApp_bottom_info().getCenter_button_icon();
            downloadFile(imgUrl9, dir.getPath(), "ic_main_center_tab.png");
        }

        if (styleData.getContainer_icon() != null) {
            String iconUrl = styleData.getContainer_icon().getIcon();
            // BUTTON_GAME_LIST_URL still holds its earlier value here, because the assignment on
            // the next line runs after this call, so that earlier value is the file name given to
            // the download.
            downloadFile(iconUrl, dir.getPath(), AppStyleConfigs.BUTTON_GAME_LIST_URL);
            AppStyleConfigs.BUTTON_GAME_LIST_URL = styleData.getContainer_icon().getIcon();
        }

        //游戏按钮颜色
        if (styleData.getGame_button_color() != null) {
            // Only the static color field is set; no file is involved.
            AppStyleConfigs.BUTTON_GAME_COLOR = styleData.getGame_button_color().getColor();
        }
    }


    /**
     * Null or empty URLs are skipped; otherwise OkGo fetches the URL asynchronously and its
     * FileCallback writes the body to destFileDir under destFileName, with nothing further done in
     * onSuccess.
     */
    private void downloadFile(String url, String destFileDir, String destFileName) {
        if (TextUtils.isEmpty(url)) return;
        OkGo.<File>get(url)
                .execute(new FileCallback(destFileDir, destFileName) {
                    @Override
                    public void onSuccess(Response<File> response) {

                    }
                });
    }

}
