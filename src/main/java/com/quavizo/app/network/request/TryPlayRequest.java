package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.vm.tryplay.data.TryDetail;
import com.quavizo.app.core.vm.tryplay.data.TryGameItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 试玩：我的试玩、试玩任务详情、报名、领奖
 */
public class TryPlayRequest extends BaseRequest {

    public interface Callback<T> {
        void onStart();

        void onSuccess(T data);

        void onFailure(String msg);
    }

    public Disposable getMyTrials(Callback<List<TryGameItem.GameItem>> callback) {
        return send(params("my_trial_list"), new TypeToken<BaseMessage<List<TryGameItem.GameItem>>>() {
        }, callback);
    }

    public Disposable getTrialDetail(String tid, Callback<TryDetail> callback) {
        Map<String, String> params = params("trial_detail");
        params.put("tid", tid);
        return send(params, new TypeToken<BaseMessage<TryDetail>>() {
        }, callback);
    }

    public Disposable joinTrial(String tid, Callback<String> callback) {
        Map<String, String> params = params("trial_join");
        params.put("tid", tid);
        return send(params, new TypeToken<BaseMessage<String>>() {
        }, callback);
    }

    public Disposable getTaskReward(String taskId, Callback<String> callback) {
        Map<String, String> params = params("trial_reward");
        params.put("task_id", taskId);
        return send(params, new TypeToken<BaseMessage<String>>() {
        }, callback);
    }

    private Map<String, String> params(String api) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", api);
        addCommonParams(params);
        return params;
    }

    private <T> Disposable send(Map<String, String> params, TypeToken<BaseMessage<T>> type, Callback<T> callback) {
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
