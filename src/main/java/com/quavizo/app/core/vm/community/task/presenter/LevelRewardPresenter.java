/*
 * Wraps two TaskRequest calls for the level-reward screen: setDataCallback loads this month's
 * reward and setReceiveCallback claims it. Both send their request immediately, forward onStart so
 * the screen can show progress, and report onFailure as onError. Nothing is kept between calls, so
 * a claim does not reload the reward; the screen must call setDataCallback again if it wants fresh
 * data.
 */
package com.quavizo.app.core.vm.community.task.presenter;

import com.quavizo.app.core.vm.community.task.data.MonthReward;
import com.quavizo.app.network.request.TaskRequest;

/**
 * 本月等级福利: the screen's side of TaskRequest. Each setter sends its request.
 */
public class LevelRewardPresenter {

    public interface DataCallback {
        void onStart();

        void onSuccess(MonthReward data);

        void onError(String errorMsg);
    }

    public interface ReceiveCallback {
        void onStart();

        void onError(String errorMsg);

        void onSuccess(String successMsg);
    }

    /**
     * Loads this month's level reward.
     */
    public void setDataCallback(DataCallback callback) {
        new TaskRequest().getLevelReward(new TaskRequest.Callback<MonthReward>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(MonthReward data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * Claims this month's level reward.
     */
    public void setReceiveCallback(ReceiveCallback callback) {
        // Each call sends a new claim, so repeated taps send repeated requests.
        new TaskRequest().receiveLevelReward(new TaskRequest.ReceiveCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        });
    }
}
