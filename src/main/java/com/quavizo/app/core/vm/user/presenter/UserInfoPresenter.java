/*
 * Reloads the logged-in user's info through an owned UserPresenter and lets the screen save an
 * updated copy. setCallback starts the load at once. It calls onStart itself before anything is
 * sent, then prepares a fresh request so the current uid and token are used.
 */
package com.quavizo.app.core.vm.user.presenter;

import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.vm.user.presenter.UserPresenter;

/**
 * 重新加载用户信息: the same request and save as {@link UserPresenter}, with a start hook.
 */
public class UserInfoPresenter {

    public interface UpdateCallback {
        void onStart();

        void onError(String message);

        void onSuccess(UserInfoVo.DataBean data);
    }

    private final UserPresenter presenter = new UserPresenter();

    /**
     * Loads the current user's info.
     */
    public void setCallback(UpdateCallback callback) {
        // Called here rather than by the request, so onStart comes even when the user is logged
        // out and onError follows at once.
        callback.onStart();
        // Rebuilding the request on every load picks up a session that changed since the last one.
        presenter.prepare();
        presenter.loadUserInfo(new UserPresenter.UserPresenterCallback() {
            @Override
            public void onSuccess(UserInfoVo.DataBean data) {
                callback.onSuccess(data);
            }

            // Ignored: UpdateCallback has no finish hook, and success or error already ends each
            // load.
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String s) {
                callback.onError(s);
            }
        });
    }

    public void updateUserInfo(UserInfoVo.DataBean data) {
        // Only saves locally through UserManager; no request is made.
        presenter.setUserInfo(data);
    }
}
