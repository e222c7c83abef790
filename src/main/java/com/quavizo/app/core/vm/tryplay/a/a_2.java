package com.quavizo.app.core.vm.tryplay.a;

import com.quavizo.app.core.vm.tryplay.data.TryDetail;
import com.quavizo.app.core.vm.tryplay.data.TryGameItem;
import com.quavizo.app.network.request.BaseRequest;
import com.quavizo.app.network.request.TryPlayRequest;

import java.util.List;

/**
 * 试玩: the screens' side of TryPlayRequest. a() is called when a request goes out, a(T) with its
 * answer, onError(String) with a failure.
 */
public class a_2 {

    public interface d_2 {
        void a();

        void onError(String msg);

        void a(List<TryGameItem.GameItem> list);
    }

    public interface b_2 {
        void a();

        void a(TryDetail data);

        void onError(String msg);
    }

    public interface c_2 {
        void a();

        void a(String data);

        void onError(String msg);
    }

    /**
     * 我的试玩
     */
    public void a(d_2 callback) {
        new TryPlayRequest().getMyTrials(new BaseRequest.Callback<List<TryGameItem.GameItem>>() {
            @Override
            public void onStart() {
                callback.a();
            }

            @Override
            public void onSuccess(List<TryGameItem.GameItem> data) {
                callback.a(data);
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
    public void a(String tid, b_2 callback) {
        new TryPlayRequest().getTrialDetail(tid, new BaseRequest.Callback<TryDetail>() {
            @Override
            public void onStart() {
                callback.a();
            }

            @Override
            public void onSuccess(TryDetail data) {
                callback.a(data);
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
    public void a(String taskId, c_2 callback) {
        new TryPlayRequest().getTaskReward(taskId, adapt(callback));
    }

    /**
     * 报名
     */
    public void b(String tid, c_2 callback) {
        new TryPlayRequest().joinTrial(tid, adapt(callback));
    }

    private static BaseRequest.Callback<String> adapt(c_2 callback) {
        return new BaseRequest.Callback<String>() {
            @Override
            public void onStart() {
                callback.a();
            }

            @Override
            public void onSuccess(String data) {
                callback.a(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        };
    }
}
