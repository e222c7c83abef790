/*
 * Declares the three callbacks GameRequest reports to, for rankings, the review wall and likes.
 * Each has a start, a success and a failure, and a like's success carries no data.
 */
package com.quavizo.app.core.vm.game.contract;

import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.vm.game.data.GameWallItem;

import java.util.List;

/**
 * The callbacks GameRequest reports to.
 */
public interface GameListApi {

    interface GameRankingCallback {
        void onStart();

        void onSuccess(List<GameInfoVo> data);

        void onFailure(String msg);
    }

    interface GameWallCallback {
        void onStart();

        void onSuccess(List<GameWallItem> data);

        void onFailure(String msg);
    }

    interface GameLikeCallback {
        void onStart();

        void onSuccess();

        void onFailure(String msg);
    }
}
