/*
 * Handles recycle-with-password results with RecycleCallback's behavior unchanged.
 */
package com.quavizo.app.core.view.recycle;

/**
 * 快速回收（账号加密码）的结果，与立即回收相同
 */
public class RecycleWithPhoneCallback extends RecycleCallback {

    public RecycleWithPhoneCallback(NewRecycleMainFragment fragment) {
        super(fragment);
    }
}
