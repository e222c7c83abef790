/*
 * Builds the game detail page for a released game by reusing the argument bundle that
 * GameDetailSubFragment.newInstance creates, with zero passed for both of its extra values.
 */
package com.quavizo.app.core.view.game;

import com.quavizo.app.core.view.sub.GameDetailSubFragment;

/**
 * 游戏详情 (a released game): the game detail page, opened without an online time or status.
 */
public class GameDetailInfoFragment extends GameDetailSubFragment {

    public static GameDetailInfoFragment newInstance(int gameid, int gameType) {
        GameDetailInfoFragment fragment = new GameDetailInfoFragment();
        // A throwaway GameDetailSubFragment is built only to produce the arguments; its bundle is
        // then moved onto this subclass, so the returned fragment keeps its own type.
        fragment.setArguments(GameDetailSubFragment.newInstance(gameid, gameType, 0, 0).getArguments());
        return fragment;
    }
}
