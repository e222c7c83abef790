/*
 * Loads and claims the new-user coupons with two direct client calls. Each method builds its map
 * by hand, with api first and then the common parameters, and sends it at once. Each reports
 * through its own callback interface, and failures always pass a non-null message.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.data.model.ExtraCoupon;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 新用户专属福利（代金券）
 */
public class TicketRequest extends BaseRequest {

    /**
     * Result of setDataCallback: the coupon data on success, or the message on failure.
     */
    public interface DataCallback {
        void onSuccess(ExtraCoupon data);

        void onError(String msg);
    }

    /**
     * Result of setCallback; both sides carry only text.
     */
    public interface ReceiveCallback {
        void onSuccess(String msg);

        void onError(String msg);
    }

    /**
     * Loads the new-user coupons and whether this user has claimed them.
     */
    public void setDataCallback(DataCallback callback) {
        // LinkedHashMap keeps insertion order, so api stays the first entry of the request
        // parameters.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "new_user_coupon");
        addCommonParams(params);
        // Calling this method sends the request right away, and each call sends another one.
        client.request(new TypeToken<BaseMessage<ExtraCoupon>>() {}, ApiConfig.getApiUrl(), params)
                .subscribe(c -> {
                    if (c.isSuccess()) {
                        callback.onSuccess(c.data);
                    } else {
                        // A null or empty message becomes "" before onError.
                        callback.onError(TextUtils.isEmpty(c.message) ? "" : c.message);
                    }
                });
    }

    /**
     * Claims the new-user coupons; success hands on the server's message.
     */
    public void setCallback(ReceiveCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "get_new_user_coupon");
        addCommonParams(params);
        // Only the message is used, so the reply's data is read as Object.
        client.request(new TypeToken<BaseMessage<Object>>() {}, ApiConfig.getApiUrl(), params)
                .subscribe(c -> {
                    if (c.isSuccess()) {
                        // On success the server's message, not the data, is what reaches
                        // onSuccess.
                        callback.onSuccess(c.message);
                    } else {
                        callback.onError(TextUtils.isEmpty(c.message) ? "" : c.message);
                    }
                });
    }
}
