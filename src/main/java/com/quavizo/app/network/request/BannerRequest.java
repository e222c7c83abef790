/*
 * Fetches the find-page banner list with the get_find_lunbo api, then passes the parsed list or
 * the server's message to the callback.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.data.model.banner.BannerVo;
import com.quavizo.app.core.vm.find.contract.FindPresenter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BannerRequest extends BaseRequest {
    /**
     * Unlike most requests, no common uid/token parameters are added. onStart fires before the
     * request is sent, and a null or empty message is replaced by a fixed default before
     * onFailure.
     */
    public Disposable getBanners(FindPresenter.BannerCallback callback) {
        Map<String,String> params = new LinkedHashMap<>();
        params.put("api","get_find_lunbo");
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<List<BannerVo>>>(){},
                ApiConfig.getApiUrl(), params)
        .subscribe(c -> {
            if(c.isSuccess()){
                callback.onSuccess(c.data);
            }else {
                if(TextUtils.isEmpty(c.message))
                    c.message = "";
                callback.onFailure(c.message);
            }
        });
    }
}
