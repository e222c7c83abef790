/*
 * Holds the detail page's description tab: an ordered list of screenshot addresses and the
 * description text, each settable separately and null until set.
 */
package com.quavizo.app.core.data.model.game.detail;

import java.util.List;

/**
 * 简介: screenshots and description
 */
public class GameDesVo {

    private List<String> screenshot;

    private String game_description;

    public List<String> getScreenshot() {
        return screenshot;
    }

    public String getGame_description() {
        return game_description;
    }

    public void setScreenshot(List<String> screenshot) {
        this.screenshot = screenshot;
    }

    public void setGame_description(String game_description) {
        this.game_description = game_description;
    }
}
