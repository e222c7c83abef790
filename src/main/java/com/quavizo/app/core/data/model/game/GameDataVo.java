/*
 * Server answer whose data field holds one game's details.
 */
package com.quavizo.app.core.data.model.game;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * 游戏详情
 */
public class GameDataVo extends BaseVo {

    private GameInfoVo data;

    public GameInfoVo getData() {
        return data;
    }
}
