/*
 * Response envelope parsed by Gson; isSuccess compares state with SUCCESS_FLAG, so a null state
 * yields false because equals is called on the constant.
 */
package com.quavizo.app.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 后台返回的统一数据格式
 */
public class BaseMessage<T> {
    public static final String SUCCESS_FLAG = "";

    public String state;
    @SerializedName(value = "msg", alternate = "message")
    public String message;
    public T data;

    public boolean isSuccess() {
        return SUCCESS_FLAG.equals(state);
    }
}
