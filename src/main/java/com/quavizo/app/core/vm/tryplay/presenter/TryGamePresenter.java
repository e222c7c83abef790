/*
 * Connects the trial-play screens to TryPlayRequest: the user's trial list, one trial's detail,
 * claiming a task reward and joining a trial. The two loaders wrap their typed answers directly.
 * The two actions both answer with a plain string and share one adapter, so a change there applies
 * to rewards and joins alike. Every call builds a new TryPlayRequest and keeps nothing, so nothing
 * here stops two calls from running at once.
 */
package com.quavizo.app.core.vm.tryplay.presenter;

import com.quavizo.app.core.vm.tryplay.data.TryDetail;
import com.quavizo.app.core.vm.tryplay.data.TryGameItem;
import com.quavizo.app.network.request.BaseRequest;
import com.quavizo.app.network.request.TryPlayRequest;

import java.util.List;

/**
 * 试玩: the screens' side of TryPlayRequest. onStart() is called when a request goes out,
 * onSuccess(T) with its answer, onError(String) with a failure.
 */
public class TryGamePresenter {

    public interface MyTrialsCallback {
        void onStart();

        void onError(String msg);

        void onSuccess(List<TryGameItem.GameItem> list);
    }

    public interface TrialDetailCallback {
        void onStart();

        void onSuccess(TryDetail data);

        void onError(String msg);
    }

    public interface TrialActionCallback {
        void onStart();

        void onSuccess(String data);

        void onError(String msg);
    }

    /**
     * 我的试玩
     */
    public void getMyTrials(MyTrialsCallback callback) {
        // The list is handed on as it comes, so an empty or null answer reaches onSuccess
        // unchanged.
        new TryPlayRequest().getMyTrials(new BaseRequest.Callback<List<TryGameItem.GameItem>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<TryGameItem.GameItem> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * 试玩任务详情
     */
    public void getTrialDetail(String tid, TrialDetailCallback callback) {
        // tid is forwarded unchecked; an unknown id comes back through onError only if the request
        // reports it as a failure.
        new TryPlayRequest().getTrialDetail(tid, new BaseRequest.Callback<TryDetail>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(TryDetail data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * 领奖
     */
    public void getTaskReward(String taskId, TrialActionCallback callback) {
        // The server's reply text reaches onSuccess unchanged.
        new TryPlayRequest().getTaskReward(taskId, adapt(callback));
    }

    /**
     * 报名
     */
    public void joinTrial(String tid, TrialActionCallback callback) {
        new TryPlayRequest().joinTrial(tid, adapt(callback));
    }

    /**
     * The single conversion point for both actions: onFailure becomes onError and the String
     * answer passes through.
     */
    private static BaseRequest.Callback<String> adapt(TrialActionCallback callback) {
        return new BaseRequest.Callback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        };
    }
}
