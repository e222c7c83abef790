package com.quavizo.app.core.vm.game.a;

import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.core.vm.game.data.GameTicket;
import com.quavizo.app.network.request.GamePackRequest;

/**
 * 游戏礼包 / 代金券列表: the pages' side of GamePackRequest; a() follows every answer.
 */
public class a_2 {

    /**
     * 礼包列表（paycardlist / normalcardlist）
     */
    public interface a_3 {
        void a(GameCardPack data);

        void onError(String msg);

        void a();
    }

    /**
     * 代金券列表（gamecouponlist / marketcouponlist）
     */
    public interface f_2 {
        void a();

        void a(GameTicket ticket);

        void onError(String msg);
    }

    public void a(int gameid, a_3 callback) {
        new GamePackRequest().getCardList(gameid, new GamePackRequest.Callback<GameCardPack>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GameCardPack data) {
                callback.a(data);
                callback.a();
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
                callback.a();
            }
        });
    }

    public void a(int gameid, f_2 callback) {
        new GamePackRequest().getCouponList(gameid, new GamePackRequest.Callback<GameTicket>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GameTicket data) {
                callback.a(data);
                callback.a();
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
                callback.a();
            }
        });
    }
}
