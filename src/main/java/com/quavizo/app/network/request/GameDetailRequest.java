/*
 * Wraps each server call of the game detail screen in one method. Each method starts a parameter
 * map from an api name through params and adds its ids as decimal strings. It then passes the map
 * to send with a TypeToken naming the type the reply's data is read as, which is the type the
 * Callback receives. Calls that only report success or failure read their data as Object. Each
 * method returns the Disposable from send to its caller.
 */
package com.quavizo.app.network.request;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.GetCardInfoVo;
import com.quavizo.app.core.data.model.share.InviteDataVo;

import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 游戏详情页: detail, favourites, gift codes (领取 / 淘号), coupon claims and sharing.
 */
public class GameDetailRequest extends BaseRequest {

    /**
     * gameid is sent as its decimal string, e.g. 1024 becomes "1024", and the reply's data is read
     * as GameInfoVo.
     */
    public Disposable getGameInfo(int gameid, Callback<GameInfoVo> callback) {
        Map<String, String> params = params("gameinfo");
        params.put("gameid", String.valueOf(gameid));
        return send(params, new TypeToken<BaseMessage<GameInfoVo>>() {}, callback);
    }

    /**
     * @param from 来源 1-点击收藏 2-下载时收藏
     */
    public Disposable favoriteGame(int gameid, int from, Callback<Object> callback) {
        // from is sent as a number string next to gameid; only success or failure matters here, so
        // the data is read as Object.
        Map<String, String> params = params("favorite");
        params.put("gameid", String.valueOf(gameid));
        params.put("from", String.valueOf(from));
        return send(params, new TypeToken<BaseMessage<Object>>() {}, callback);
    }

    /**
     * Same as favoriteGame under favorite_cancel, but without the from parameter.
     */
    public Disposable unFavoriteGame(int gameid, Callback<Object> callback) {
        Map<String, String> params = params("favorite_cancel");
        params.put("gameid", String.valueOf(gameid));
        return send(params, new TypeToken<BaseMessage<Object>>() {}, callback);
    }

    /**
     * 领取礼包码
     */
    public Disposable getCard(int gameid, int cardid, Callback<GetCardInfoVo.DataBean> callback) {
        // Sends both ids; the claimed code comes back as GetCardInfoVo.DataBean.
        Map<String, String> params = params("card_get");
        params.put("gameid", String.valueOf(gameid));
        params.put("cardid", String.valueOf(cardid));
        return send(params, new TypeToken<BaseMessage<GetCardInfoVo.DataBean>>() {}, callback);
    }

    /**
     * 淘号: a code already handed out
     */
    public Disposable taoCard(int gameid, int cardid, Callback<GetCardInfoVo.DataBean> callback) {
        // Same parameters and result type as getCard; only the api name card_tao differs.
        Map<String, String> params = params("card_tao");
        params.put("gameid", String.valueOf(gameid));
        params.put("cardid", String.valueOf(cardid));
        return send(params, new TypeToken<BaseMessage<GetCardInfoVo.DataBean>>() {}, callback);
    }

    /**
     * 领取代金券
     */
    public Disposable getCoupon(int couponId, Callback<Object> callback) {
        // The id is sent under the key coupon_id, not gameid.
        Map<String, String> params = params("coupon_get");
        params.put("coupon_id", String.valueOf(couponId));
        return send(params, new TypeToken<BaseMessage<Object>>() {}, callback);
    }

    /**
     * The share content for one game is read as InviteDataVo.DataBean.
     */
    public Disposable getShareData(int gameid, Callback<InviteDataVo.DataBean> callback) {
        Map<String, String> params = params("share_data");
        params.put("gameid", String.valueOf(gameid));
        return send(params, new TypeToken<BaseMessage<InviteDataVo.DataBean>>() {}, callback);
    }

    /**
     * type is sent unchanged as a string, and the reply's data is read as Object.
     */
    public Disposable reportShare(int type, Callback<Object> callback) {
        Map<String, String> params = params("share_report");
        params.put("type", String.valueOf(type));
        return send(params, new TypeToken<BaseMessage<Object>>() {}, callback);
    }
}
