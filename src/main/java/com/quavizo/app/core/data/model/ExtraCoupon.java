/*
 * Holds the new-user coupon list and its claim status.
 */
package com.quavizo.app.core.data.model;

import com.quavizo.app.core.vm.game.data.GameTicket;

import java.util.List;

/**
 * 新用户代金券
 */
public class ExtraCoupon {

    /**
     * Items use the GameTicket item shape.
     */
    public List<GameTicket.Item> list;

    /**
     * 1 when the user has already claimed them.
     */
    public int got_status;
}
