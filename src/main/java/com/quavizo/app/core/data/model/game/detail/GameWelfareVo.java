/*
 * Holds a single benefit text for a game's detail page, null until set.
 */
package com.quavizo.app.core.data.model.game.detail;

/**
 * 福利
 */
public class GameWelfareVo {

    private String benefit_content;

    public String getBenefit_content() {
        return benefit_content;
    }

    public void setBenefit_content(String benefit_content) {
        this.benefit_content = benefit_content;
    }
}
