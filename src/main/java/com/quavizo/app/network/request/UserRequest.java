/*
 * Logs in and reads the current user's profile; both results are parsed into UserInfoVo.DataBean
 * and handed to a Callback through send.
 */
package com.quavizo.app.network.request;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.data.model.user.UserInfoVo;

import java.util.Map;

import io.reactivex.disposables.Disposable;

public class UserRequest extends BaseRequest {

    /**
     * Username and password go into the parameter map as given, with no trimming or empty check,
     * and the reply's data is the logged-in user's info.
     */
    public Disposable login(String username, String password, Callback<UserInfoVo.DataBean> callback) {
        Map<String, String> params = params("login");
        params.put("username", username);
        params.put("password", password);
        return send(params, new TypeToken<BaseMessage<UserInfoVo.DataBean>>() {}, callback);
    }

    /**
     * 当前登录用户的信息（等级、积分、平台币、礼券数等）
     */
    public Disposable getUserInfo(Callback<UserInfoVo.DataBean> callback) {
        return send(params("user_info"), new TypeToken<BaseMessage<UserInfoVo.DataBean>>() {}, callback);
    }
}
