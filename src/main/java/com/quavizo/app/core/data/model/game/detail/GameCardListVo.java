/*
 * Holds a game's point-card entries for the detail page; the list reference is stored and returned
 * as given, without copying.
 */
package com.quavizo.app.core.data.model.game.detail;

import com.quavizo.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * 点卡
 */
public class GameCardListVo {

    private List<GameInfoVo.CardlistBean> cardlist;

    public List<GameInfoVo.CardlistBean> getCardlist() {
        return cardlist;
    }

    public void setCardlist(List<GameInfoVo.CardlistBean> cardlist) {
        this.cardlist = cardlist;
    }
}
