/*
 * Wraps the row type of the user's trial list: trial id, game name, icon and end time in seconds.
 */
package com.quavizo.app.core.vm.tryplay.data;

/**
 * @Description 我的试玩
 */
public class TryGameItem {

    public static class GameItem {
        public String tid;
        public String gamename;
        public String gameicon;
        public long endtime; // 秒
    }
}
