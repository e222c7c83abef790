/*
 * One favourited trade item: ids as strings, picture, title and an integer status, all read-only
 * once parsed.
 */
package com.quavizo.app.core.data.model.transaction;

/**
 * 收藏的交易商品
 */
public class TradeGoodInfoVo {

    private String gid;

    private String gameid;

    private String goods_pic;

    private String goods_title;

    private int goods_status;

    public String getGid() {
        return gid;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public int getGoods_status() {
        return goods_status;
    }
}
