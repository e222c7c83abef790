package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.vm.community.comment.data.CommentNoData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 点评处理站
 */
public class CommentRequest extends BaseRequest {

    public interface NoCommentCallback {
        void onStart();

        void onSuccess(List<CommentNoData> data);

        void onFailure(String msg);
    }

    public Disposable getNoCommentList(NoCommentCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "comment_no_list");
        addCommonParams(params);
        callback.onStart();
        return client.<List<CommentNoData>>request(new TypeToken<BaseMessage<List<CommentNoData>>>() {},
                ApiConfig.getApiUrl(), params)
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
