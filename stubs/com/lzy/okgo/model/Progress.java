/*
 * Serializable for file storage; exception is transient, so it is never saved.
 */
package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * Stand-in for OkGo's download record (library not available here): the state of one download,
 * with the fields and status codes the app reads.
 */
public class Progress implements Serializable {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    public long totalSize;
    public long currentSize;
    public int status;
    public float fraction;
    public Serializable extra1;
    public transient Throwable exception;
}
