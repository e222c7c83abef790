package com.quavizo.app.config;

public class UserSession {
    /**
     * 分享要接第三方分享 SDK，本工程没有接入，所以分享关闭，分享入口改为打开邀请页
     */
    public static boolean isShareEnabled() {
        return false;
    }
}
