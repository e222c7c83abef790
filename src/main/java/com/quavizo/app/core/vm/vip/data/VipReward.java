/*
 * Holds a VIP reward, made up of points (intergral), a gold balance string, and coupons. getData
 * flattens those into a list of icon, name and content tiles for display. Points come first, then
 * gold, then coupons, in that order.
 */
package com.quavizo.app.core.vm.vip.data;

import android.text.TextUtils;

import com.jygame.shouyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description VIP领取奖励
 */
public class VipReward {

    public String title;
    public String content;
    public String lastday;
    public int intergral;
    public String gold;
    public String coupon_ids;
    public List<Coupon> coupon_list;

    public int rid;


    public static class Coupon {
        public String use_cdt;
        public int amount;
    }


    /**
     * Each reward part is added only when present. Zero points, a blank or zero gold string, and a
     * null coupon list all add nothing. An empty result means nothing to show.
     */
    public static List<Data> getData(VipReward mVipReward) {
        List<Data> result = new ArrayList<>();

        if (mVipReward.intergral > 0) {
            Data temp = new Data();
            temp.type = R.mipmap.ic_back_point;
            temp.name = String.valueOf(mVipReward.intergral);
            temp.content = "积分";
            result.add(temp);
        }
        // Gold arrives as text, so the three zero spellings are rejected one by one. A value such
        // as "0.000" would still be shown.
        if (!TextUtils.isEmpty(mVipReward.gold) && !mVipReward.gold.equals("0") && !mVipReward.gold.equals("0.0") && !mVipReward.gold.equals("0.00")) {
            Data temp = new Data();
            temp.type = R.mipmap.ic_back_pack;
            temp.name = mVipReward.gold;
            temp.content = "钱包余额";
            result.add(temp);
        }
        if (mVipReward.coupon_list != null) {
            // size counts every tile the call will produce, meaning the points and gold tiles plus
            // all coupons.
            int size = result.size() + mVipReward.coupon_list.size();
            for (int i = 0; i < mVipReward.coupon_list.size(); i++) {
                Data temp = new Data();
                // A lone coupon tile gets the long name and its use condition as content. For
                // example, with no points, no gold and one 10-yuan coupon, size is 1, so the tile
                // shows "10元代金券". When any other tile exists, each coupon gets the short "10元" and
                // a generic label instead.
                if (size == 1) {
                    temp.name = mVipReward.coupon_list.get(i).amount + "元代金券";
                    temp.content = mVipReward.coupon_list.get(i).use_cdt;
                } else {
                    temp.name = mVipReward.coupon_list.get(i).amount + "元";
                    temp.content = "满减券";
                }
                temp.type = R.mipmap.ic_back_ticket;
                result.add(temp);
            }
        }
        return result;
    }


    /**
     * type holds a mipmap resource id for the tile icon, not a category code.
     */
    public static class Data {
        public int type;
        public String name;
        public String content;

    }
}
