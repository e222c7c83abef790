package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.data.model.user.UserInfoVo;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class UserRequest extends BaseRequest {

    public interface LoginCallback {
        void onStart();

        void onSuccess(UserInfoVo.DataBean data);

        void onFailure(String msg);
    }

    public interface UserInfoCallback {
        void onStart();

        void onSuccess(UserInfoVo.DataBean data);

        void onFailure(String msg);
    }

    public Disposable login(String username, String password, LoginCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "login");
        params.put("username", username);
        params.put("password", password);
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<UserInfoVo.DataBean>>() {},
                ApiConfig.getApiUrl(), params)
                .subscribe(c -> {
                    if (c.isSuccess()) {
                        callback.onSuccess(c.data);
                    } else {
                        if (TextUtils.isEmpty(c.message))
                            c.message = "";
                        callback.onFailure(c.message);
                    }
                });
    }

    /**
     * 当前登录用户的信息（等级、积分、平台币、礼券数等）
     */
    public Disposable getUserInfo(UserInfoCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "user_info");
        addCommonParams(params);
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<UserInfoVo.DataBean>>() {},
                ApiConfig.getApiUrl(), params)
                .subscribe(c -> {
                    if (c.isSuccess()) {
                        callback.onSuccess(c.data);
                    } else {
                        if (TextUtils.isEmpty(c.message))
                            c.message = "";
                        callback.onFailure(c.message);
                    }
                });
    }
}
