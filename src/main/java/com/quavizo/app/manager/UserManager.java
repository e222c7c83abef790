/*
 * Keeps the logged-in user as one JSON string in a private SharedPreferences file, so it survives
 * restarts. Every read parses the stored string again, and login state is worked out from it each
 * time rather than kept in a field. setUserInfo and logout write with apply, whose in-memory
 * update is immediate, so the next isLogin already reflects them.
 */
package com.quavizo.app.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavizo.app.App;
import com.quavizo.app.core.data.model.user.UserInfoVo;

/**
 * 用户信息管理：登录用户保存在本地偏好里，重启后仍在
 */
public class UserManager {
    private static final String PREFS_NAME = "user";
    private static final String KEY_USER = "user_info";

    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 当前登录用户，未登录时为 null
     */
    public UserInfoVo.DataBean getUserInfo() {
        String json = prefs().getString(KEY_USER, null);
        // Returns a new object on every call; changing it has no effect until it is passed back to
        // setUserInfo.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfoVo.DataBean.class);
    }

    /**
     * 保存登录用户（登录成功或刷新用户信息后）
     */
    public void setUserInfo(UserInfoVo.DataBean userInfo) {
        prefs().edit().putString(KEY_USER, new Gson().toJson(userInfo)).apply();
    }

    public boolean isLogin() {
        UserInfoVo.DataBean userInfo = getUserInfo();
        // Being logged in needs a stored user with a non-zero uid and a non-empty token; a user
        // saved without a token counts as logged out.
        return userInfo != null && userInfo.getUid() != 0 && !TextUtils.isEmpty(userInfo.getToken());
    }

    /**
     * 是否已绑定手机
     */
    public boolean isPhoneBound() {
        // getUserInfo is read again here; isLogin has just shown that it is not null.
        return isLogin() && !TextUtils.isEmpty(getUserInfo().getMobile());
    }

    public void logout() {
        // Removing the key makes getUserInfo return null and isLogin false.
        prefs().edit().remove(KEY_USER).apply();
    }

    /**
     * 用户等级标识
     */
    public static void setUserLevel(int level, ImageView levelBg, TextView levelText) {
        levelBg.setVisibility(View.VISIBLE);
        // Only the text depends on level; for example, a level of 3 shows Lv.3.
        levelText.setText("Lv." + level);
    }
}
