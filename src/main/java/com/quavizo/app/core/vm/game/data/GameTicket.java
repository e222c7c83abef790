/*
 * Holds two coupon lists for a game, gamecouponlist and marketcouponlist, with both lists sharing
 * one Item layout of id, conditions, range, amount, expiry and status.
 */
package com.quavizo.app.core.vm.game.data;

import java.util.List;

/**
 * @Description 游戏券
 */
public class GameTicket {


    public List<Item> gamecouponlist;


    public List<Item> marketcouponlist;


    public class Item {
        public int coupon_id;
        public String use_cdt;
        public String range;
        public float amount;
        public String expiry;
        public int status;

    }
}
