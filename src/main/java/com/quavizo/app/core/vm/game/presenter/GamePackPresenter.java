/*
 * Sends one GamePackRequest per call, for either a game's gift-pack list or its voucher list, and
 * forwards the answer to the page's callback. Every answer is followed by onFinish, so the page
 * can close its loading state in one place whatever the outcome. The start signal is dropped and
 * nothing is kept between calls.
 */
package com.quavizo.app.core.vm.game.presenter;

import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.core.vm.game.data.GameTicket;
import com.quavizo.app.network.request.GamePackRequest;

/**
 * 游戏礼包 / 代金券列表: the pages' side of GamePackRequest; onFinish() follows every answer.
 */
public class GamePackPresenter {

    /**
     * 礼包列表（paycardlist / normalcardlist）
     */
    public interface CardListCallback {
        void onSuccess(GameCardPack data);

        void onError(String msg);

        void onFinish();
    }

    /**
     * 代金券列表（gamecouponlist / marketcouponlist）
     */
    public interface CouponListCallback {
        void onFinish();

        void onSuccess(GameTicket ticket);

        void onError(String msg);
    }

    public void getCardList(int gameid, CardListCallback callback) {
        new GamePackRequest().getCardList(gameid, new GamePackRequest.Callback<GameCardPack>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GameCardPack data) {
                // Data first, then onFinish; the error path below keeps the same order.
                callback.onSuccess(data);
                callback.onFinish();
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
                callback.onFinish();
            }
        });
    }

    public void getCouponList(int gameid, CouponListCallback callback) {
        // Same shape as getCardList, with a GameTicket in place of a GameCardPack.
        new GamePackRequest().getCouponList(gameid, new GamePackRequest.Callback<GameTicket>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GameTicket data) {
                callback.onSuccess(data);
                callback.onFinish();
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
                callback.onFinish();
            }
        });
    }
}
