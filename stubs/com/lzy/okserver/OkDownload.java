package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for OkServer's download manager (library not available here): one task per tag for
 * the run of the app.
 */
public class OkDownload {
    /**
     * Tasks stay here for the whole run, since nothing here ever removes one, unlike OkServer,
     * which drops a task from its map when the task is removed.
     */
    private static final Map<String, DownloadTask> TASKS = new HashMap<>();

    /** The task of the tag, made for the request's URL when there is none yet. */
    public static synchronized DownloadTask request(String tag, GetRequest<File> request) {
        DownloadTask task = TASKS.get(tag);
        if (task == null) {
            Progress progress = new Progress();
            progress.tag = tag;
            progress.url = request.getUrl();
            task = new DownloadTask(progress);
            TASKS.put(tag, task);
        }
        return task;
    }

    /** The task of the stored record's tag, made from the record when there is none yet. */
    public static synchronized DownloadTask restore(Progress progress) {
        DownloadTask task = TASKS.get(progress.tag);
        if (task == null) {
            task = new DownloadTask(progress);
            TASKS.put(progress.tag, task);
        }
        return task;
    }
}
