/*
 * Constants shared between event senders and their receivers.
 */
package com.quavizo.app.config;

public class EventKeys {
    public static final String GAME_DETAIL_SUB_KEY = "game_detail_sub";

    /**
     * EventMessage code：用户重新登录
     */
    public static final int LOGIN_SUCCESS = 10000;
}
