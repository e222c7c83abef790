/*
 * Callback for a view-model request; onSuccess must check the answer's state, because failures
 * arrive through it too.
 */
package com.quavizo.app.core.callback;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * The answer of a view-model request: onSuccess gets the parsed answer (its own state tells
 * success or failure), then onFinish follows every answer.
 */
public abstract class ResultCallback<T extends BaseVo> {

    public abstract void onSuccess(T data);

    public void onFinish() {
    }
}
