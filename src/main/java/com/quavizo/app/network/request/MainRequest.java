package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.vm.main.data.ExtraGame;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 首页各页与游戏合集
 */
public class MainRequest extends BaseRequest {

    public interface ExtraGameCallback {
        void onStart();

        void onSuccess(ExtraGame data);

        void onFailure(String msg);
    }

    /**
     * @param api main_page（首页某页）或 game_album（游戏合集）
     */
    public Disposable getExtraGame(String api, String id, ExtraGameCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", api);
        params.put("id", id);
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<ExtraGame>>() {},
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
