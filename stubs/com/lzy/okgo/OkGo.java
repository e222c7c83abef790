/*
 * init keeps the context and resets waiting, loading and paused records to NONE.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

/**
 * Stands in for OkGo (library not available here): the entry point the app calls. {@link #init}
 * gives the download records their storage; downloads that were running when the app last
 * stopped come back as NONE, as OkGo's do.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private Context context;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        for (Progress progress : DownloadManager.getInstance().getAll()) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING || progress.status == Progress.PAUSE) {
                progress.status = Progress.NONE;
                DownloadManager.getInstance().replace(progress);
            }
        }
        return this;
    }

    /**
     * Gives null before init, where OkGo itself throws asking for init first.
     */
    public Context getContext() {
        return context;
    }
}
