/*
 * Wraps the card code handed back when a card is claimed or scavenged; data has no setter, so only
 * the parser fills it.
 */
package com.quavizo.app.core.data.model.game;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * 领取 / 淘号 的卡号
 */
public class GetCardInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String card;

        public String getCard() {
            return card;
        }
    }
}
