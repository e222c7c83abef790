/*
 * One locally stored message, written and read by Gson as part of a JSON list.
 */
package com.quavizo.app.data.message.local;

/**
 * A message kept on the device.
 */
public class MessageVo {

    /**
     * Below 0 hidden, 0 unread, above 0 read.
     */
    public int state;

    /**
     * 1 to 4 open their message list; 5 is Q&A.
     */
    public int type;

    public String title;

    public String content;
}
