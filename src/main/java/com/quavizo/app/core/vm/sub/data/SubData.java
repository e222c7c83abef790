package com.quavizo.app.core.vm.sub.data;

/**
 * @Description 预约 / 取消预约的结果
 */
public class SubData {

    /**
     * "reserve" or "cancel".
     */
    public String op;
}
