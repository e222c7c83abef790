/*
 * Immutable event that carries only an int code, which subscribers compare to pick their handling.
 */
package com.quavizo.app.core.ui.event;

/**
 * EventBus 事件，按 code 区分
 */
public class EventMessage<T> {
    private final int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
