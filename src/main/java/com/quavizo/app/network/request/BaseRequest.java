/*
 * Base for the request classes: it holds one HTTP client plus the uid and token of the logged-in
 * user, which are added to requests as common parameters. The params and send helpers package the
 * shared pattern. They build a map that starts with the api name, add the common parameters, call
 * onStart, send the map to the API URL and route the parsed BaseMessage to onSuccess or onFailure.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.network.HttpClient;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class BaseRequest {
    public HttpClient client;
    /**
     * Holds uid and token only while a user with a non-empty token and a non-zero uid is known.
     */
    private Map<String, String> commonParams;

    public BaseRequest() {
        this.client = new HttpClient();
        commonParams = new HashMap<>();
        UserInfoVo.DataBean userBean = UserManager.getInstance().getUserInfo();
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken()) && userBean.getUid() != 0) {
            commonParams.put("uid", String.valueOf(userBean.getUid()));
            commonParams.put("token", userBean.getToken());
        }
    }

    /**
     * Reads the user again on each call, so a login after this object was built is still picked
     * up. Entries are only put, never removed, and putAll overwrites same-named keys already in
     * params.
     */
    public void addCommonParams(Map<String, String> params) {
        UserInfoVo.DataBean userBean = UserManager.getInstance().getUserInfo();
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken()) && userBean.getUid() != 0) {
            commonParams.put("uid", String.valueOf(userBean.getUid()));
            commonParams.put("token", userBean.getToken());
        }
        if (commonParams.size() > 0) {
            params.putAll(commonParams);
        }
    }

    public interface Callback<T> {
        void onStart();

        void onSuccess(T data);

        void onFailure(String msg);
    }

    /**
     * The LinkedHashMap keeps api as the first entry, ahead of later puts and the common
     * parameters.
     */
    protected Map<String, String> params(String api) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", api);
        return params;
    }

    /**
     * 加上公共参数发送请求，结果交给 callback
     */
    protected <T> Disposable send(Map<String, String> params, TypeToken<BaseMessage<T>> type, Callback<T> callback) {
        // The common parameters go in before the map is sent, and onStart runs before any result
        // can arrive.
        addCommonParams(params);
        callback.onStart();
        return client.request(type, ApiConfig.getApiUrl(), params)
                .subscribe(c -> {
                    if (c.isSuccess()) {
                        callback.onSuccess(c.data);
                    } else {
                        // A null or empty message is replaced by a fixed default before onFailure.
                        if (TextUtils.isEmpty(c.message))
                            c.message = "";
                        callback.onFailure(c.message);
                    }
                });
    }
}
