/*
 * Holds the two rebate texts for a game's detail page: the regular rebate content and the flash
 * rebate content, each null until set.
 */
package com.quavizo.app.core.data.model.game.detail;

/**
 * 返利
 */
public class GameRebateVo {

    private String rebate_content;

    private String rebate_flash_content;

    public String getRebate_content() {
        return rebate_content;
    }

    public String getRebate_flash_content() {
        return rebate_flash_content;
    }

    public void setRebate_content(String rebate_content) {
        this.rebate_content = rebate_content;
    }

    public void setRebate_flash_content(String rebate_flash_content) {
        this.rebate_flash_content = rebate_flash_content;
    }
}
