/*
 * A savings-guide page that only gives SimplePageFragment its fixed title.
 */
package com.quavizo.app.core.view.strategy;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 省钱攻略
 */
public class DiscountStrategyFragment extends SimplePageFragment {

    @Override
    protected String getTitle() {
        return "省钱攻略";
    }
}
