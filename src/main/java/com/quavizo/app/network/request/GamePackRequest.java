/*
 * Loads the gift pack list and the coupon list of one game. Both calls send only gameid as a
 * decimal string, and they differ only in api name and in the type the reply is read as.
 */
package com.quavizo.app.network.request;

import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.core.vm.game.data.GameTicket;

import java.util.Map;

/**
 * 游戏礼包 / 代金券列表
 */
public class GamePackRequest extends BaseRequest {

    /**
     * The reply's data is parsed as a single GameCardPack, not as a list.
     */
    public Disposable getCardList(int gameid, Callback<GameCardPack> callback) {
        Map<String, String> params = params("game_cardlist");
        params.put("gameid", String.valueOf(gameid));
        return send(params, new TypeToken<BaseMessage<GameCardPack>>() {}, callback);
    }

    /**
     * Same form as getCardList, but the data is read as GameTicket.
     */
    public Disposable getCouponList(int gameid, Callback<GameTicket> callback) {
        Map<String, String> params = params("game_couponlist");
        params.put("gameid", String.valueOf(gameid));
        return send(params, new TypeToken<BaseMessage<GameTicket>>() {}, callback);
    }
}
