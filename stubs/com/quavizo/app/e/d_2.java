package com.quavizo.app.e;

/**
 * Billing stand-in for the app's pay hook (no payment service can be had here): it records the
 * amount and pay way it is handed and answers unpaid. Nothing here ever reports a payment as made.
 */
public class d_2 {
    public static int amount;
    public static String payWay;

    /**
     * @return false: nothing was paid
     */
    public static boolean a(String s, int amount, String payWay) {
        d_2.amount = amount;
        d_2.payWay = payWay;
        return false;
    }
}
