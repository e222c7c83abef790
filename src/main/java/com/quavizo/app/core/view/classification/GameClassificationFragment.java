/*
 * Game category page, with its title fixed to 游戏分类.
 */
package com.quavizo.app.core.view.classification;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 游戏分类（游戏中心）
 */
public class GameClassificationFragment extends SimplePageFragment {

    @Override
    protected String getTitle() {
        return "游戏分类";
    }
}
