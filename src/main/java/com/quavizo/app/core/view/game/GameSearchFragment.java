/*
 * A page shell whose only behaviour of its own is the title it gives SimplePageFragment.
 */
package com.quavizo.app.core.view.game;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 游戏搜索
 */
public class GameSearchFragment extends SimplePageFragment {

    @Override
    protected String getTitle() {
        return "搜索游戏";
    }
}
