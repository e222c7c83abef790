/*
 * Base for server answers; subclasses add their data next to the shared state and message.
 */
package com.quavizo.app.core.data.model;

import com.quavizo.app.network.request.BaseMessage;

/**
 * 后台返回的 state / msg
 */
public class BaseVo {

    private String state;

    private String msg;

    public boolean isStateOK() {
        return BaseMessage.SUCCESS_FLAG.equals(state);
    }

    public String getMsg() {
        return msg;
    }
}
