/*
 * Holds a game's activity list for the detail page, with a row count that treats a missing list as
 * empty.
 */
package com.quavizo.app.core.data.model.game.detail;

import com.quavizo.app.core.data.model.game.NewAgeGameData;

import java.util.List;

/**
 * 游戏活动
 */
public class GameActivityVo {

    private List<NewAgeGameData.Activity> activity;

    public void setActivity(List<NewAgeGameData.Activity> activity) {
        this.activity = activity;
    }

    public List<NewAgeGameData.Activity> getActivity() {
        return activity;
    }

    /**
     * A null list gives 0 instead of throwing, so callers can size views before any data arrives.
     */
    public int getItemCount() {
        return activity == null ? 0 : activity.size();
    }
}
