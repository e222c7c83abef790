package com.tbruyelle.rxpermissions2;

/**
 * Stands in for RxPermissions' Permission (not served): the answer for one permission, under the
 * field names the app reads.
 */
public class Permission {

    /** Granted. */
    public final boolean b_4;

    /** Denied, and the system may ask again (the rationale may be shown). */
    public final boolean c;

    public Permission(boolean granted, boolean mayAskAgain) {
        this.b_4 = granted;
        this.c = mayAskAgain;
    }
}
