/*
 * Loads one ExtraGame block, and the caller chooses which api name the request uses.
 */
package com.quavizo.app.network.request;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.vm.main.data.ExtraGame;

import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 首页各页与游戏合集
 */
public class MainRequest extends BaseRequest {

    /**
     * @param api main_page（首页某页）或 game_album（游戏合集）
     */
    public Disposable getExtraGame(String api, String id, Callback<ExtraGame> callback) {
        // api becomes the request name itself, so the string passed here decides which call is
        // made; id is put in unchanged.
        Map<String, String> params = params(api);
        params.put("id", id);
        return send(params, new TypeToken<BaseMessage<ExtraGame>>() {}, callback);
    }
}
