/*
 * Plain data holder for a monthly reward: a numeric hasget value and a list of title/content text
 * entries.
 */
package com.quavizo.app.core.vm.community.task.data;

import java.util.List;

public class MonthReward {

    public int hasget;
    public List<Content> list;


    public class Content{
        public String title;
        public String content;
    }
}
