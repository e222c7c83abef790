/*
 * Fills a LinearLayout with one inflated row per level reward, showing title and content. It takes
 * an Activity for inflation, keeps no state, and can be called again after each load.
 */
package com.quavizo.app.core.view.community.task.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.core.vm.community.task.data.MonthReward;

import java.util.List;

/**
 * 等级福利列表
 */
public class LevelRewardHelper {

    /**
     * One row per reward into the container, cleared first (it runs after every load).
     */
    public static void showRewardList(Activity activity, LinearLayout content, List<MonthReward.Content> list) {
        content.removeAllViews();
        // One inflater serves every row in the loop.
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (MonthReward.Content reward : list) {
            // Inflated without attaching so the container's layout params apply, then added
            // explicitly; an empty list leaves the container empty.
            View row = inflater.inflate(R.layout.item_level_reward, content, false);
            ((TextView) row.findViewById(R.id.reward_title)).setText(reward.title);
            ((TextView) row.findViewById(R.id.reward_content)).setText(reward.content);
            content.addView(row);
        }
    }
}
