/*
 * Game Q&A page for one game, whose id is kept in its arguments.
 */
package com.quavizo.app.core.view.community.qa;

import android.os.Bundle;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 游戏问答
 */
public class GameQaCollListFragment extends SimplePageFragment {

    public static GameQaCollListFragment newInstance(int gameid) {
        GameQaCollListFragment fragment = new GameQaCollListFragment();
        Bundle args = new Bundle();
        // Kept in arguments so the id survives recreation of the fragment.
        args.putInt("gameid", gameid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "问答";
    }
}
