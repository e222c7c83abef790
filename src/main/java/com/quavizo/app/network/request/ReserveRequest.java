/*
 * Reservation calls: the list of games open for reservation, the user's own reservations, and
 * reserving one game. Each builds a LinkedHashMap with the api name and one argument, then adds
 * the common uid/token parameters and calls onStart. The BaseMessage reply goes to onSuccess with
 * its data or to onFailure with its message.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.vm.sub.contract.SubGamePresenter;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.core.vm.sub.data.SubGameListData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReserveRequest extends BaseRequest {
    /**
     * The reply data is a single SubGameListData object rather than a list, unlike getMyReserves.
     */
    public Disposable getReserveGameList(int page, SubGamePresenter.SubGameListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "reserve_gamelist");
        params.put("page", String.valueOf(page));
        addCommonParams(params);
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<SubGameListData>>() {
                        },
                ApiConfig.getApiUrl(),
                params)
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
     * Returns the list of SubGameItem entries directly; page is sent as its decimal string.
     */
    public Disposable getMyReserves(int page, SubGamePresenter.MyGameListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "my_reserve");
        params.put("page", String.valueOf(page));
        addCommonParams(params);
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<List<SubGameListData.SubGameItem>>>() {
                        },
                ApiConfig.getApiUrl(),
                params)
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
     * gameId is sent under the gameid key; on success the callback receives the SubData payload.
     */
    public Disposable reserveGame(int gameId, SubGamePresenter.SubReserveCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "reserve");
        params.put("gameid", String.valueOf(gameId));
        addCommonParams(params);
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<SubData>>() {
                        },
                ApiConfig.getApiUrl(),
                params)
                .subscribe(c -> {
                    if (c.isSuccess()) {
                        callback.onSuccess(c.data);
                    } else {
                        // A null or empty message is replaced with a fixed default before
                        // onFailure, as in the other two calls.
                        if (TextUtils.isEmpty(c.message))
                            c.message = "";
                        callback.onFailure(c.message);
                    }
                });
    }
}
