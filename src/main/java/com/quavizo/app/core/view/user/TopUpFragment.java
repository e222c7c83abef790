/*
 * A top-up page with a factory that takes no arguments; it only gives SimplePageFragment its fixed
 * title.
 */
package com.quavizo.app.core.view.user;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 平台币充值
 */
public class TopUpFragment extends SimplePageFragment {

    public static TopUpFragment newInstance() {
        return new TopUpFragment();
    }

    @Override
    protected String getTitle() {
        return "充值";
    }
}
