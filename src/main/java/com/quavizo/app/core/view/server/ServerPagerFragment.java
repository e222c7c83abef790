package com.quavizo.app.core.view.server;

import android.os.Bundle;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 开服表的一页（一种游戏类型）
 */
public class ServerPagerFragment extends SimplePageFragment {

    /**
     * @param game_type 1 BT, 2 折扣, 3 H5
     */
    public static ServerPagerFragment newInstance(int game_type) {
        ServerPagerFragment fragment = new ServerPagerFragment();
        Bundle args = new Bundle();
        args.putInt("game_type", game_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return new String[]{"", "BT游戏开服", "折扣游戏开服", "H5游戏开服"}[getArguments().getInt("game_type")];
    }
}
