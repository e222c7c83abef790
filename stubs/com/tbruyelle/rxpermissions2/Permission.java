package com.tbruyelle.rxpermissions2;

/**
 * Stands in for RxPermissions' Permission (not served): the answer for one permission.
 */
public class Permission {

    /** Granted. */
    public final boolean granted;

    /** Denied, and the system may ask again (the rationale may be shown). */
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * Has no name field, unlike RxPermissions' Permission, which carries the name of its
     * permission.
     */
    public Permission(boolean granted, boolean mayAskAgain) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = mayAskAgain;
    }
}
