/*
 * Pages through the user's collected trade goods and cancels a single collection. Both methods
 * follow the same order: build a LinkedHashMap with api and their own field, add the common
 * parameters, call onStart, then make the request. The reply then goes to onSuccess or onError.
 * Unlike the send-based requests, the callbacks here are interfaces of this class and include an
 * onStart step.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoVo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 商品收藏：收藏的交易商品（分页，越过末页时为 null）与取消收藏
 */
public class TradeCollectRequest extends BaseRequest {

    /**
     * Callers must handle a null list in onSuccess, which marks a page past the end.
     */
    public interface ListCallback {
        void onStart();

        void onSuccess(List<TradeGoodInfoVo> data);

        void onError(String msg);
    }

    public interface CancelCallback {
        void onStart();

        void onSuccess(String data);

        void onError(String msg);
    }

    public Disposable getCollectList(int page, ListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "trade_collect_list");
        // page is sent as its decimal string, e.g. 2 becomes "2".
        params.put("page", String.valueOf(page));
        addCommonParams(params);
        // onStart fires on the caller's thread before the request is sent.
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<List<TradeGoodInfoVo>>>() {
                }, ApiConfig.getApiUrl(), params)
                .subscribe(c -> {
                    if (c.isSuccess()) {
                        // c.data is passed straight through, including null.
                        callback.onSuccess(c.data);
                    } else {
                        callback.onError(TextUtils.isEmpty(c.message) ? "" : c.message);
                    }
                });
    }

    public Disposable cancelCollect(String gid, CancelCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "trade_collect_cancel");
        // gid is sent unchanged, with no check for null or empty.
        params.put("gid", gid);
        addCommonParams(params);
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<String>>() {
                }, ApiConfig.getApiUrl(), params)
                .subscribe(c -> {
                    if (c.isSuccess()) {
                        // On success the reply's data string is passed on, not its message.
                        callback.onSuccess(c.data);
                    } else {
                        // A null or empty message becomes "".
                        callback.onError(TextUtils.isEmpty(c.message) ? "" : c.message);
                    }
                });
    }
}
