/*
 * Holds one static parser for money text.
 */
package com.quavizo.app.core.data.model.user;

public class PayInfoVo {

    /**
     * Whole yuan of an amount text: "6.00" gives 6; missing or not a number gives 0.
     */
    public static int toInt(String money) {
        try {
            // Casting truncates toward zero: "6.99" gives 6, and "-1.5" gives -1.
            return (int) Double.parseDouble(money);
        } catch (Exception e) {
            return 0;
        }
    }
}
