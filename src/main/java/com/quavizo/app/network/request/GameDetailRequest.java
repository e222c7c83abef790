package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.GetCardInfoVo;
import com.quavizo.app.core.data.model.share.InviteDataVo;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 游戏详情页: detail, favourites, gift codes (领取 / 淘号), coupon claims and sharing.
 */
public class GameDetailRequest extends BaseRequest {

    public interface Callback<T> {
        void onStart();

        void onSuccess(T data);

        void onFailure(String msg);
    }

    public Disposable getGameInfo(int gameid, Callback<GameInfoVo> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gameinfo");
        params.put("gameid", String.valueOf(gameid));
        return send(params, new TypeToken<BaseMessage<GameInfoVo>>() {}, callback);
    }

    /**
     * @param from 来源 1-点击收藏 2-下载时收藏
     */
    public Disposable favoriteGame(int gameid, int from, Callback<Object> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "favorite");
        params.put("gameid", String.valueOf(gameid));
        params.put("from", String.valueOf(from));
        return send(params, new TypeToken<BaseMessage<Object>>() {}, callback);
    }

    public Disposable unFavoriteGame(int gameid, Callback<Object> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "favorite_cancel");
        params.put("gameid", String.valueOf(gameid));
        return send(params, new TypeToken<BaseMessage<Object>>() {}, callback);
    }

    /**
     * 领取礼包码
     */
    public Disposable getCard(int gameid, int cardid, Callback<GetCardInfoVo.DataBean> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "card_get");
        params.put("gameid", String.valueOf(gameid));
        params.put("cardid", String.valueOf(cardid));
        return send(params, new TypeToken<BaseMessage<GetCardInfoVo.DataBean>>() {}, callback);
    }

    /**
     * 淘号: a code already handed out
     */
    public Disposable taoCard(int gameid, int cardid, Callback<GetCardInfoVo.DataBean> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "card_tao");
        params.put("gameid", String.valueOf(gameid));
        params.put("cardid", String.valueOf(cardid));
        return send(params, new TypeToken<BaseMessage<GetCardInfoVo.DataBean>>() {}, callback);
    }

    /**
     * 领取代金券
     */
    public Disposable getCoupon(int couponId, Callback<Object> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "coupon_get");
        params.put("coupon_id", String.valueOf(couponId));
        return send(params, new TypeToken<BaseMessage<Object>>() {}, callback);
    }

    public Disposable getShareData(Callback<InviteDataVo.DataBean> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "share_data");
        return send(params, new TypeToken<BaseMessage<InviteDataVo.DataBean>>() {}, callback);
    }

    public Disposable reportShare(int type, Callback<Object> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "share_report");
        params.put("type", String.valueOf(type));
        return send(params, new TypeToken<BaseMessage<Object>>() {}, callback);
    }

    private <T> Disposable send(Map<String, String> params, TypeToken<BaseMessage<T>> type, Callback<T> callback) {
        addCommonParams(params);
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
