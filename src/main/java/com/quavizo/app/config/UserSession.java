/*
 * Decides whether sharing is available by probing the classpath for the share helper class at run
 * time.
 */
package com.quavizo.app.config;

public class UserSession {
    /**
     * 分享要有分享助手（分享 SDK，这里是 stubs/ 里交给系统分享面板的替身）；没有时分享入口改为打开邀请页
     */
    public static boolean isShareEnabled() {
        try {
            Class.forName("share.ShareSheetHelper");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
