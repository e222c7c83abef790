/*
 * Keeps the latest download progress per game id, in the order each game was first seen, in a
 * lazily created singleton. Only progress whose extra1 is a GameExtraVo is recorded; any other
 * progress is dropped.
 */
package com.quavizo.app.download;

import android.content.Context;

import com.lzy.okgo.model.Progress;
import com.quavizo.app.core.data.model.game.GameExtraVo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 正在进行的下载，按游戏 id 记录最新进度
 */
public class DownloadTracker {
    private static DownloadTracker instance;

    private final Map<Integer, Progress> tasks = new LinkedHashMap<>();

    public static synchronized DownloadTracker getInstance() {
        if (instance == null) {
            instance = new DownloadTracker();
        }
        return instance;
    }

    public void updateProgress(Context context, Progress progress) {
        if (progress.extra1 instanceof GameExtraVo) {
            // A later update for the same game replaces the stored progress but keeps the game's
            // original position, since re-putting a key does not change LinkedHashMap order.
            tasks.put(((GameExtraVo) progress.extra1).getGameid(), progress);
        }
    }

    /**
     * An id that is not tracked is a no-op.
     */
    public void removeTask(int gameid) {
        tasks.remove(gameid);
    }
}
