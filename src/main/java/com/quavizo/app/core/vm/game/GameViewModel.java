/*
 * Sends game-detail requests and turns every answer into the screen's BaseVo subtype through
 * deliver and answer. Success builds a body with the success flag and the request's data; failure
 * builds one with a null state and the message. Both reach the screen through onSuccess and then
 * onFinish, so the screen checks state rather than which method was called. The only state kept is
 * the gameid from the last getGameInfo, which getShareData needs, so share data must be requested
 * after the page's game is set.
 */
package com.quavizo.app.core.vm.game;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavizo.app.core.callback.ResultCallback;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GameDataVo;
import com.quavizo.app.core.data.model.game.GetCardInfoVo;
import com.quavizo.app.core.data.model.share.InviteDataVo;
import com.quavizo.app.network.request.BaseMessage;
import com.quavizo.app.network.request.BaseRequest;
import com.quavizo.app.network.request.GameDetailRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 游戏详情、收藏、礼包领取 / 淘号、代金券领取、分享: the screens' side of GameDetailRequest. Every
 * answer reaches the screen as the BaseVo it reads (its state tells success; a failure carries
 * the message), and onFinish follows it.
 */
public class GameViewModel {

    /**
     * One Gson instance serves every conversion; Gson keeps no per-call state.
     */
    private static final Gson GSON = new Gson();

    /** The page's game (from getGameInfo), whose share data getShareData asks for. */
    private int gameid;

    /**
     * @param refresh 调用方都传 true
     */
    public void getGameInfo(boolean refresh, int gameid, ResultCallback<GameDataVo> callback) {
        // Stored before the request is sent, so a later getShareData uses this game even while its
        // info is still loading.
        this.gameid = gameid;
        new GameDetailRequest().getGameInfo(gameid, deliver(GameDataVo.class, callback));
    }

    /**
     * @param from 来源 1-点击收藏 2-下载时收藏
     */
    public void favoriteGame(int gameid, int from, ResultCallback<BaseVo> callback) {
        new GameDetailRequest().favoriteGame(gameid, from, deliver(BaseVo.class, callback));
    }

    public void unFavoriteGame(int gameid, ResultCallback<BaseVo> callback) {
        new GameDetailRequest().unFavoriteGame(gameid, deliver(BaseVo.class, callback));
    }

    /**
     * 领取礼包码
     */
    public void getCardInfo(int gameid, int cardid, ResultCallback<GetCardInfoVo> callback) {
        new GameDetailRequest().getCard(gameid, cardid, deliver(GetCardInfoVo.class, callback));
    }

    /**
     * 淘号
     */
    public void getTaoCardInfo(int gameid, int cardid, ResultCallback<GetCardInfoVo> callback) {
        new GameDetailRequest().taoCard(gameid, cardid, deliver(GetCardInfoVo.class, callback));
    }

    /**
     * 领取代金券
     */
    public void getCoupon(int couponId, ResultCallback<BaseVo> callback) {
        new GameDetailRequest().getCoupon(couponId, deliver(BaseVo.class, callback));
    }

    /**
     * Asks for the share data; the answer goes out on EventBus to the page whose
     * getStateEventKey() is eventKey and whose getStateEventTag() is this game (BaseFragment.onShareData).
     */
    public void getShareData(String eventKey) {
        // Before any getGameInfo call, gameid is 0, and 0 is what gets sent.
        new GameDetailRequest().getShareData(gameid, deliver(InviteDataVo.class, new ResultCallback<InviteDataVo>() {
            @Override
            public void onSuccess(InviteDataVo data) {
                // Every answer reaches this point, failed ones included, because deliver calls
                // onSuccess for both outcomes. The receiver matches on eventKey and eventTag and
                // reads state.
                data.eventKey = eventKey;
                data.eventTag = String.valueOf(gameid);
                EventBus.getDefault().post(data);
            }
        }));
    }

    /**
     * Tells the server about a share that went through.
     */
    public void reportShare(int type) {
        // The answer is built and then discarded.
        new GameDetailRequest().reportShare(type, deliver(BaseVo.class, new ResultCallback<BaseVo>() {
            @Override
            public void onSuccess(BaseVo data) {
            }
        }));
    }

    /**
     * T is whatever the request yields. It is not checked against V, because it only passes
     * through a JSON tree.
     */
    private static <T, V extends BaseVo> BaseRequest.Callback<T> deliver(Class<V> type, ResultCallback<V> callback) {
        return new BaseRequest.Callback<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(T data) {
                // On success msg is empty, state is the success flag, and data holds the request's
                // result.
                finish(answer(type, BaseMessage.SUCCESS_FLAG, "", data));
            }

            @Override
            public void onFailure(String msg) {
                // On failure, for a message of "timeout", the body is state null, msg "timeout",
                // data null, so the resulting BaseVo carries no data.
                finish(answer(type, null, msg, null));
            }

            private void finish(V answer) {
                // Both outcomes arrive through onSuccess, and onFinish always comes second.
                callback.onSuccess(answer);
                callback.onFinish();
            }
        };
    }

    /** The envelope as the screen's BaseVo type: state, msg and data. */
    private static <V extends BaseVo> V answer(Class<V> type, String state, String msg, Object data) {
        // Round-trips through a JSON tree so any data object lands in V's data field with the type
        // V declares. The data's JSON shape must match that field, or Gson either fails or drops
        // the fields it cannot map.
        JsonObject json = new JsonObject();
        // A null state or msg is stored as a JSON null and reads back as null.
        json.addProperty("state", state);
        json.addProperty("msg", msg);
        json.add("data", GSON.toJsonTree(data));
        return GSON.fromJson(json, type);
    }
}
