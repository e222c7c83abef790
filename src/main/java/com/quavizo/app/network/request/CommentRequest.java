/*
 * Fetches the list of comment entries for the comment_no_list request and passes the parsed list
 * to the callback.
 */
package com.quavizo.app.network.request;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.vm.community.comment.data.CommentNoData;

import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 点评处理站
 */
public class CommentRequest extends BaseRequest {

    /**
     * Only the callback is needed; the TypeToken reads the reply's data as List<CommentNoData>,
     * the type the callback receives.
     */
    public Disposable getNoCommentList(Callback<List<CommentNoData>> callback) {
        Map<String, String> params = params("comment_no_list");
        return send(params, new TypeToken<BaseMessage<List<CommentNoData>>>() {}, callback);
    }
}
