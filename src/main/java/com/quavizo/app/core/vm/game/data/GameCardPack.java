/*
 * Holds a game's card packs in two lists, normalcardlist and paycardlist, with both lists using
 * the same Item shape.
 */
package com.quavizo.app.core.vm.game.data;

import java.util.List;

public class GameCardPack {

    public List<Item> normalcardlist;
    public List<Item> paycardlist;

    /**
     * need_pay_total is kept as a String amount. need_pay_begin and need_pay_end are raw long
     * values, and no time unit is shown here.
     */
    public class Item {
        public int cardid; //卡券id
        public int gameid; //游戏id
        public int card_type; //卡券类型
        public String label;//类型
        public String cardname; //卡券名字
        public int cardkucun; // 礼包库存
        public String cardusage;
        public String cardcontent;
        public String libaokucun; //库存描述
        public String youxiaoqi;
        public int need_pay_type; // 充值限制
        public String need_pay_total; //充值限制金额
        public long need_pay_begin;//活动开始时间
        public long need_pay_end; // 活动结束时间
        public int need_jifen; // 需要的积分

    }
}
