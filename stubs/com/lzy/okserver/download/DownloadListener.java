package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

/**
 * Stands in for OkServer's download listener (library not available here). A task keeps one
 * listener per {@link #tag}; every call comes on the main thread. onFinish gets the file.
 */
public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    /**
     * Takes an Object here, while in OkServer onFinish receives the downloaded File.
     */
    public abstract void onFinish(Object t, Progress progress);

    public abstract void onRemove(Progress progress);
}
