/*
 * Holds a sign-in result, made up of an integral count and a coupon ticket, plus a helper that
 * turns a coupon's minimum-recharge amount into display text.
 */
package com.quavizo.app.core.vm.community.task.data;

import android.text.TextUtils;

public class SignInfo {

    public static String getString(String value){
        // A null, empty or "0.00" amount means the coupon has no threshold. Any other value, for
        // example "50", is placed into the single-recharge wording as 50 yuan.
        if(TextUtils.isEmpty(value) || value.equals("0.00")){
            return "无金额限制可用";
        }else{
            return "单笔充值满"+value+"元可用";
        }
    }

    public int integral;
    public Ticket code_info;


    public class Ticket{
        public String coupon_name;
        public String cdt;
    }
}
