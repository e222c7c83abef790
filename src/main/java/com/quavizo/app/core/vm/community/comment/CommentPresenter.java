/*
 * Adapts CommentRequest's answer for the screen. Despite its name, setCallback sends the request
 * for unreviewed games at once, and each call sends another. Success passes the list through
 * unchanged, failure arrives as onError, and the start signal is dropped.
 */
package com.quavizo.app.core.vm.community.comment;

import com.quavizo.app.core.vm.community.comment.data.CommentNoData;
import com.quavizo.app.network.request.CommentRequest;

import java.util.List;

/**
 * 点评处理站: the screen's side of CommentRequest.
 */
public class CommentPresenter {

    public interface CommentCallback {
        void onSuccess(List<CommentNoData> dataList);

        void onError(String msg);
    }

    /**
     * Loads the list.
     */
    public void setCallback(CommentCallback callback) {
        new CommentRequest().getNoCommentList(new CommentRequest.Callback<List<CommentNoData>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<CommentNoData> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
            }
        });
    }
}
