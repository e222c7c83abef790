/*
 * Plain wrapper for a single msg text returned by a transaction call.
 */
package com.quavizo.app.core.vm.transaction.data;

public class Message {

    public String msg;
}
