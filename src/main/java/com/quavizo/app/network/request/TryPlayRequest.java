/*
 * Covers the trial-play flow: listing the user's trials, reading one trial, joining it and
 * claiming a task's reward. Each method starts from an api name, adds at most one id as given, and
 * goes through send. Joining and claiming read only a string back.
 */
package com.quavizo.app.network.request;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.vm.tryplay.data.TryDetail;
import com.quavizo.app.core.vm.tryplay.data.TryGameItem;

import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 试玩：我的试玩、试玩任务详情、报名、领奖
 */
public class TryPlayRequest extends BaseRequest {

    /**
     * Sends nothing but the api name, and the reply is read as a list of TryGameItem.GameItem.
     */
    public Disposable getMyTrials(Callback<List<TryGameItem.GameItem>> callback) {
        return send(params("my_trial_list"), new TypeToken<BaseMessage<List<TryGameItem.GameItem>>>() {
        }, callback);
    }

    /**
     * tid picks the trial, and the detail is read as TryDetail.
     */
    public Disposable getTrialDetail(String tid, Callback<TryDetail> callback) {
        Map<String, String> params = params("trial_detail");
        params.put("tid", tid);
        return send(params, new TypeToken<BaseMessage<TryDetail>>() {
        }, callback);
    }

    /**
     * Sends the same tid key as getTrialDetail.
     */
    public Disposable joinTrial(String tid, Callback<String> callback) {
        Map<String, String> params = params("trial_join");
        params.put("tid", tid);
        return send(params, new TypeToken<BaseMessage<String>>() {
        }, callback);
    }

    /**
     * The id is sent under task_id, not tid.
     */
    public Disposable getTaskReward(String taskId, Callback<String> callback) {
        Map<String, String> params = params("trial_reward");
        params.put("task_id", taskId);
        return send(params, new TypeToken<BaseMessage<String>>() {
        }, callback);
    }
}
