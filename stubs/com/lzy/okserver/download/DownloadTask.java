package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stands in for OkServer's download task (library not available here): a resumable HTTP GET of
 * the record's URL into folder/fileName, on a pool of three threads. The record changes, is stored
 * and is reported to the listeners on the main thread only, so the app always reads a state that
 * moves between its own messages.
 */
public class DownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "download");
        thread.setDaemon(true);
        return thread;
    });

    public final Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    /** Moved on by every start and pause: a transfer whose number is stale stops, and its news is dropped. */
    private volatile int run;

    /**
     * Unlike OkServer's task, this one has no remove() or restart(), so no listener's onRemove is
     * ever called and a task cannot be dropped.
     */
    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** One listener per tag: registering another with the same tag replaces it. */
    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    /** Drops the listener, if it is still the one registered under its tag. */
    public void unRegister(DownloadListener listener) {
        listeners.remove(listener.tag, listener);
    }

    public DownloadTask save() {
        progress.filePath = new File(progress.folder, progress.fileName).getPath();
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /**
     * NONE, PAUSE and ERROR start (or resume) the transfer; a FINISH whose file is gone or cut
     * short is an error; WAITING and LOADING go on as they are.
     */
    public void start() {
        if (DownloadManager.getInstance().get(progress.tag) == null) {
            throw new IllegalStateException("save() the task before start()");
        }
        if (progress.status == Progress.NONE || progress.status == Progress.PAUSE || progress.status == Progress.ERROR) {
            progress.status = Progress.WAITING;
            progress.exception = null;
            DownloadManager.getInstance().replace(progress);
            for (DownloadListener listener : listeners()) {
                listener.onStart(progress);
                listener.onProgress(progress);
            }
            int mine = ++run;
            long from = progress.currentSize;
            POOL.execute(() -> transfer(mine, from));
        } else if (progress.status == Progress.FINISH) {
            File file = new File(progress.filePath);
            if (file.exists() && file.length() == progress.totalSize) {
                for (DownloadListener listener : listeners()) {
                    listener.onFinish(file, progress);
                }
            } else {
                error(new IOException("下载的文件已不存在：" + progress.filePath));
            }
        }
    }

    public void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            run++;
            progress.status = Progress.PAUSE;
            DownloadManager.getInstance().replace(progress);
            for (DownloadListener listener : listeners()) {
                listener.onProgress(progress);
            }
        }
    }

    private List<DownloadListener> listeners() {
        return new ArrayList<>(listeners.values());
    }

    private void error(Throwable e) {
        progress.status = Progress.ERROR;
        progress.exception = e;
        DownloadManager.getInstance().replace(progress);
        for (DownloadListener listener : listeners()) {
            listener.onError(progress);
        }
    }

    /** Runs on the pool: fetches from byte {@code from} on (a Range request) and appends. */
    private void transfer(int mine, long from) {
        // Only the URL reaches the server, because the stub request keeps no headers or params,
        // where OkServer sends the OkGo request as it was built.
        Request.Builder request = new Request.Builder().url(progress.url);
        if (from > 0) {
            request.header("Range", "bytes=" + from + "-");
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long done = response.code() == HttpURLConnection.HTTP_PARTIAL ? from : 0;
            long length = response.body().contentLength();
            long total = length < 0 ? -1 : done + length;
            File file = new File(progress.filePath);
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(done);
                out.seek(done);
                post(mine, Progress.LOADING, done, total);
                long shown = System.currentTimeMillis();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (run != mine) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (System.currentTimeMillis() - shown >= 300) {
                        shown = System.currentTimeMillis();
                        post(mine, Progress.LOADING, done, total);
                    }
                }
            }
            post(mine, Progress.FINISH, done, done);
        } catch (IOException | RuntimeException e) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (run == mine) {
                    error(e);
                }
            });
        }
    }

    private void post(int mine, int status, long done, long total) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (run != mine) {
                return;
            }
            progress.status = status;
            progress.currentSize = done;
            progress.totalSize = total;
            // Speed is never set here, while OkServer updates the record's speed along with its
            // fraction.
            progress.fraction = total > 0 ? (float) done / total : 0;
            DownloadManager.getInstance().replace(progress);
            for (DownloadListener listener : listeners()) {
                listener.onProgress(progress);
                if (status == Progress.FINISH) {
                    listener.onFinish(new File(progress.filePath), progress);
                }
            }
        });
    }
}
