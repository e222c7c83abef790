/*
 * Holds one trial-play entry: id, game name, icon and end time.
 */
package com.quavizo.app.core.data.model.tryplay;

public class TryGameItemVo {

    public static class DataBean {
        public String tid;
        public String gamename;
        public String gameicon;
        public long endtime; // 秒
    }
}
