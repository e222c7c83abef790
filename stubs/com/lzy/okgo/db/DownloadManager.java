/*
 * Keeps each Progress serialized in a file named by its tag, in a private folder found through
 * OkGo's context, so OkGo.init must run first. Unreadable records read as null.
 */
package com.lzy.okgo.db;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for OkGo's download table (library not available here): one record per tag, kept in
 * the app's private storage so it outlives the process. {@link #get} reads the stored copy.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private File dir() {
        return OkGo.getInstance().getContext().getDir("okgo_download", Context.MODE_PRIVATE);
    }

    /** The stored record of the tag, or null when there is none. */
    public synchronized Progress get(String tag) {
        File file = new File(dir(), tag);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Progress) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public synchronized List<Progress> getAll() {
        List<Progress> all = new ArrayList<>();
        String[] tags = dir().list();
        for (String tag : tags == null ? new String[0] : tags) {
            Progress progress = get(tag);
            if (progress != null) {
                all.add(progress);
            }
        }
        return all;
    }

    public synchronized void replace(Progress progress) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir(), progress.tag)))) {
            out.writeObject(progress);
        } catch (IOException e) {
            throw new IllegalStateException("download record " + progress.tag, e);
        }
    }
}
