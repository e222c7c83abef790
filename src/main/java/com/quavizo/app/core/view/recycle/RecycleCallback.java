/*
 * Ties a recycle action's progress to its fragment. Loading shows at the start and closes on
 * either outcome, and the server message is toasted. Only success calls the fragment's init to
 * reload.
 */
package com.quavizo.app.core.view.recycle;

import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.vm.recycle.presenter.RecyclePresenter;

/**
 * 立即回收的结果：提示服务器的消息，成功后重新加载两个列表
 */
public class RecycleCallback implements RecyclePresenter.ActionCallback {

    private final NewRecycleMainFragment fragment;

    public RecycleCallback(NewRecycleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.loading();
    }

    @Override
    public void onSuccess(String msg) {
        fragment.loadingComplete();
        ToastUtil.success(msg);
        fragment.init();
    }

    @Override
    public void onError(String msg) {
        fragment.loadingComplete();
        ToastUtil.error(msg);
    }
}
