/*
 * Reads the task centre and this month's level reward through send, and claims the reward through
 * a direct client call. The claim builds its own request and calls onStart before the request is
 * made. It then turns the reply into onSuccess or onFailure with the server's message text.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.vm.community.task.data.MonthReward;
import com.quavizo.app.core.vm.community.task.data.TaskCenterInfo;

import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 任务：任务中心、本月等级福利
 */
public class TaskRequest extends BaseRequest {

    /**
     * Both outcomes carry the server's message text, never reply data.
     */
    public interface ReceiveCallback {
        void onStart();

        void onSuccess(String msg);

        void onFailure(String msg);
    }

    public Disposable getTaskCenter(Callback<TaskCenterInfo> callback) {
        return send(params("task_center"), new TypeToken<BaseMessage<TaskCenterInfo>>() {}, callback);
    }

    public Disposable getLevelReward(Callback<MonthReward> callback) {
        Map<String, String> params = params("level_reward");
        return send(params, new TypeToken<BaseMessage<MonthReward>>() {}, callback);
    }

    public Disposable receiveLevelReward(ReceiveCallback callback) {
        Map<String, String> params = params("get_level_reward");
        // Common parameters are added by hand here because this call goes straight to
        // client.request.
        addCommonParams(params);
        // onStart runs on the calling thread before the request is even built, so a loading state
        // can show at once.
        callback.onStart();
        return client.request(new TypeToken<BaseMessage<Object>>() {}, ApiConfig.getApiUrl(), params)
                .subscribe(c -> {
                    if (c.isSuccess()) {
                        callback.onSuccess(c.message);
                    } else {
                        // A null or empty message is replaced by "", so onFailure never receives
                        // null.
                        if (TextUtils.isEmpty(c.message))
                            c.message = "";
                        callback.onFailure(c.message);
                    }
                });
    }
}
