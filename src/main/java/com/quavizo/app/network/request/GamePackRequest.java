package com.quavizo.app.network.request;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.core.vm.game.data.GameTicket;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 游戏礼包 / 代金券列表
 */
public class GamePackRequest extends BaseRequest {

    public interface CardListCallback {
        void onStart();

        void onSuccess(GameCardPack data);

        void onFailure(String msg);
    }

    public interface CouponListCallback {
        void onStart();

        void onSuccess(GameTicket data);

        void onFailure(String msg);
    }

    public Disposable getCardList(int gameid, CardListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "game_cardlist");
        params.put("gameid", String.valueOf(gameid));
        addCommonParams(params);
        callback.onStart();
        return client.<GameCardPack> request(new TypeToken<BaseMessage<GameCardPack>>() {
                }, ApiConfig.getApiUrl(), params)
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

    public Disposable getCouponList(int gameid, CouponListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "game_couponlist");
        params.put("gameid", String.valueOf(gameid));
        addCommonParams(params);
        callback.onStart();
        return client.<GameTicket> request(new TypeToken<BaseMessage<GameTicket>>() {
                }, ApiConfig.getApiUrl(), params)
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
