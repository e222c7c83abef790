/*
 * Handles quick-ransom results exactly as RecycleCallback does, overriding nothing.
 */
package com.quavizo.app.core.view.recycle;

/**
 * 快速赎回的结果：提示后重新加载，账号回到回收列表
 */
public class RansomCallback extends RecycleCallback {

    public RansomCallback(NewRecycleMainFragment fragment) {
        super(fragment);
    }
}
