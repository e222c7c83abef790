/*
 * A welfare page whose factory stores the starting tab index under "tab". The page itself only
 * adds its fixed title.
 */
package com.quavizo.app.core.view.user.welfare;

import android.os.Bundle;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 我的福利（tab：0 我的游戏，1 我的礼包，2 我的礼券）
 */
public class GameWelfareFragment extends SimplePageFragment {

    public static GameWelfareFragment newInstance(int tab) {
        GameWelfareFragment fragment = new GameWelfareFragment();
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "我的福利";
    }
}
