/*
 * Model of one trial's detail: the game under trial with its end time in seconds, and the task
 * list. Each task has its progress as now out of total, the remaining share as a percentage, an
 * award count and a status where 3 marks a claimed reward.
 */
package com.quavizo.app.core.vm.tryplay.data;

import java.util.List;

/**
 * @Description 试玩任务详情
 */
public class TryDetail {

    public TrialInfo trialinfo;

    public List<Task> tasklist;

    public static class TrialInfo {
        public int gameid;
        public int game_type;
        public String gameicon;
        public String gamename;
        public long endtime; // 秒
    }

    public static class Task {
        public int id;
        public String name;
        public int type;
        public String cname;
        public int award_num;
        public int shengyu; // 剩余百分比
        public int now;
        public int total;
        public int status; // 3 已领
        public String content;
        public String cardusage;
    }
}
