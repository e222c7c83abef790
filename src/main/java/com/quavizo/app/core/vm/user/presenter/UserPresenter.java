/*
 * Loads the current user from the server, saves a user locally through UserManager and reads local
 * messages through MessageManager. The request object is built by prepare and reused by later
 * loads. A change of session therefore needs prepare again before loading. Every load ends with
 * onFinish after onSuccess or onError, including the logged-out path, which makes no request.
 */
package com.quavizo.app.core.vm.user.presenter;

import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.data.message.local.MessageManager;
import com.quavizo.app.data.message.local.MessageVo;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.network.request.UserRequest;

import java.util.List;

/**
 * 个人中心: the screen's side of UserRequest.getUserInfo, the local save of the user and the
 * local messages.
 */
public class UserPresenter {

    public interface UserPresenterCallback {
        void onSuccess(UserInfoVo.DataBean data);

        void onFinish();

        void onError(String s);
    }

    /**
     * Null until prepare or the first load; then reused as is.
     */
    private UserRequest request;

    /**
     * Makes the request with the session as it is now (uid and token).
     */
    public void prepare() {
        request = new UserRequest();
    }

    /**
     * Logged in: asks the server for the user; onFinish follows every answer. Logged out: no
     * request, onError and onFinish at once.
     */
    public void loadUserInfo(UserPresenterCallback callback) {
        // Checked before the request so that a logged-out user never sends one.
        if (!UserManager.getInstance().isLogin()) {
            callback.onError("请先登录");
            callback.onFinish();
            return;
        }
        // Lets loadUserInfo work without an explicit prepare; an existing request is kept, not
        // rebuilt.
        if (request == null) {
            prepare();
        }
        request.getUserInfo(new UserRequest.Callback<UserInfoVo.DataBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(UserInfoVo.DataBean data) {
                // onFinish after onSuccess, so the caller's data is set before any loading state
                // is cleared.
                callback.onSuccess(data);
                callback.onFinish();
            }

            @Override
            public void onFailure(String msg) {
                callback.onError(msg);
                callback.onFinish();
            }
        });
    }

    public void setUserInfo(UserInfoVo.DataBean data) {
        // Overwrites the stored user; passing the server's answer keeps login state, since isLogin
        // reads uid and token from it.
        UserManager.getInstance().setUserInfo(data);
    }

    /**
     * 本地消息，不会为 null
     */
    public List<MessageVo> getMessages() {
        // Reads and parses the stored list on every call, so repeated calls give fresh, separate
        // lists.
        return MessageManager.getInstance().getMessages();
    }
}
