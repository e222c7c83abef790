package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.vm.recycle.data.RecycleData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 小号回收 / 小号赎回
 */
public class RecycleRequest extends BaseRequest {

    public interface Callback<T> {
        void onStart();

        void onSuccess(T data);

        void onFailure(String msg);
    }

    public static class RecycleLists {
        public List<RecycleData> recycle_list;
        public List<RecycleData> ransom_list;
    }

    public Disposable getRecycleLists(Callback<RecycleLists> callback) {
        return send(params("xh_recycle_list"), new TypeToken<BaseMessage<RecycleLists>>() {
        }, callback);
    }

    public Disposable recycle(String gameid, Callback<String> callback) {
        Map<String, String> params = params("xh_recycle");
        params.put("gameid", gameid);
        return send(params, new TypeToken<BaseMessage<String>>() {
        }, callback);
    }

    public Disposable recycle(String xhUsername, String password, Callback<String> callback) {
        Map<String, String> params = params("xh_recycle");
        params.put("xh_username", xhUsername);
        params.put("password", password);
        return send(params, new TypeToken<BaseMessage<String>>() {
        }, callback);
    }

    public Disposable ransom(String xhUsername, Callback<String> callback) {
        Map<String, String> params = params("xh_ransom");
        params.put("xh_username", xhUsername);
        return send(params, new TypeToken<BaseMessage<String>>() {
        }, callback);
    }

    private Map<String, String> params(String api) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", api);
        addCommonParams(params);
        return params;
    }

    private <T> Disposable send(Map<String, String> params, TypeToken<BaseMessage<T>> type, Callback<T> callback) {
        callback.onStart();
        return client.request(type, ApiConfig.getApiUrl(), params)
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
