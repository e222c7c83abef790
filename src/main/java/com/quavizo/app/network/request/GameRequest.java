/*
 * Game calls: the ranked game list by type, a page of game comments, liking a comment, and the
 * server list by type. The first three build their maps and subscribe inline, while getServerList
 * goes through the params and send helpers of BaseRequest. All of them call onStart before the
 * request, then onSuccess or onFailure depending on the BaseMessage state.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.vm.game.contract.GameListApi;
import com.quavizo.app.core.vm.game.data.GameServerItem;
import com.quavizo.app.core.vm.game.data.GameWallItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameRequest extends BaseRequest {
    /**
     * Sends fixed filter values next to game_type and, unlike the other calls here, adds no
     * uid/token common parameters.
     */
    public Disposable getGameList(int gameType, GameListApi.GameRankingCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamelist");
        params.put("game_type", String.valueOf(gameType));
        params.put("is_special", "0");
        params.put("order", "ranking");
        params.put("more", "1");
        params.put("cardnum", "1");
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<List<GameInfoVo>>>() {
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

    /**
     * page is sent as its decimal string, so 2 becomes "2". The common parameters attach the
     * user's uid and token when a user is logged in.
     */
    public Disposable getGameComments(int page, GameListApi.GameWallCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "comment_game_anli");
        params.put("page", String.valueOf(page));
        addCommonParams(params);
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<List<GameWallItem>>>() {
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

    /**
     * The comment id is sent as a string value; the reply's data is ignored and onSuccess takes no
     * arguments.
     */
    public Disposable likeComment(int commentId, GameListApi.GameLikeCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "comment_like");
        params.put("", String.valueOf(commentId));
        addCommonParams(params);
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<String>>() {
        }, ApiConfig.getApiUrl(), params)
                .subscribe(c -> {
                    if (c.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        if (TextUtils.isEmpty(c.message))
                            c.message = "";
                        callback.onFailure(c.message);
                    }
                });
    }

    /**
     * 开服表: the servers of the games of one type (1 BT, 2 折扣, 3 H5), by opening time
     */
    public Disposable getServerList(int gameType, Callback<List<GameServerItem>> callback) {
        // Result routing matches the inline methods, but here send adds the common parameters and
        // calls onStart.
        Map<String, String> params = params("server_list");
        params.put("game_type", String.valueOf(gameType));
        return send(params, new TypeToken<BaseMessage<List<GameServerItem>>>() {}, callback);
    }
}
