/*
 * Adapts the game ranking, game wall and comment-like calls of GameRequest to callbacks declared
 * here. Each public method builds a new GameRequest and passes it an anonymous callback that
 * implements the contract-package interface of the same name. That callback forwards onStart and
 * onSuccess one-for-one and turns onFailure into onError. No handle to the request is kept or
 * returned, and no state is shared between calls.
 */
package com.quavizo.app.core.vm.game.repository;

import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.vm.game.data.GameWallItem;
import com.quavizo.app.network.request.GameRequest;

import java.util.List;

/**
 * 游戏排行 / 安利墙: the screens' side of GameRequest. onStart is called when the request goes out.
 */
public class GameListApi {

    public interface GameRankingCallback {
        void onSuccess(List<GameInfoVo> dataList);

        void onError(String msg);

        void onStart();
    }

    public interface GameWallCallback {
        void onStart();

        void onSuccess(List<GameWallItem> data);

        void onError(String msg);
    }

    public interface GameLikeCallback {
        void onSuccess();

        void onError(String msg);

        void onStart();
    }

    /**
     * @param type 1 BT, 2 折扣, 3 H5, 4 单机; sent as game_type
     */
    public void getGameRanking(int type, GameRankingCallback callback) {
        // The contract interface is written with its full package name because, inside this class,
        // the simple name GameListApi means this class, whose own callbacks name the failure
        // method onError rather than onFailure.
        new GameRequest().getGameList(type, new com.quavizo.app.core.vm.game.contract.GameListApi.GameRankingCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<GameInfoVo> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * @param page 1-based, 12 a page
     */
    public void getGameWall(int page, GameWallCallback callback) {
        // page goes to the request unchecked, so a page of 0 or below is left to the server.
        new GameRequest().getGameComments(page, new com.quavizo.app.core.vm.game.contract.GameListApi.GameWallCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<GameWallItem> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        });
    }

    public void like(int cid, GameLikeCallback callback) {
        // A like carries no data back, so success reaches the caller as an argument-free
        // onSuccess.
        new GameRequest().likeComment(cid, new com.quavizo.app.core.vm.game.contract.GameListApi.GameLikeCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        });
    }
}
