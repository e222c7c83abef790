/*
 * Keeps an in-memory list of statistics events for the running process and logs each one. All
 * three report methods lead into add, which stores the array it was given.
 */
package com.quavizo.app.network.statistics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 统计事件上报。没有统计服务可连：事件只在本次运行中记在内存里并写日志
 */
public class EventReporter {
    private static final String TAG = "EventReporter";
    /**
     * Created lazily by getInstance.
     */
    private static EventReporter instance;

    /**
     * 本次运行上报过的事件：{分类, 事件id} 或 {分类, 事件id, 位置}
     */
    public final List<int[]> reported = new ArrayList<>();

    /**
     * synchronized, so two threads cannot each create an instance.
     */
    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * The varargs array is stored as it is, so an entry has length 2 or 3 depending on the caller;
     * e.g. report(1, 5, 3) stores {1, 5, 3} and logs "[1, 5, 3]".
     */
    private void add(int... event) {
        reported.add(event);
        Log.d(TAG, Arrays.toString(event));
    }

    public void report(int category, int eventId) {
        add(category, eventId);
    }

    public void report(int category, int eventId, int position) {
        add(category, eventId, position);
    }

    /**
     * position 从 1 开始
     */
    public void reportWithPosition(int category, int eventId, int position) {
        // Stores exactly what the three-argument report stores; keeping position 1-based is up to
        // the caller.
        add(category, eventId, position);
    }
}
