package com.quavizo.app.l;

/**
 * Billing stand-in for the app's pay hook (no payment service can be had here): it records the
 * pay way it is handed and answers unpaid. Nothing here ever reports a payment as made.
 */
public class g {
    private static final g instance = new g();

    public String payWay;

    public static g b() {
        return instance;
    }

    /**
     * @return false: nothing was paid
     */
    public boolean a(String payWay) {
        this.payWay = payWay;
        return false;
    }
}
