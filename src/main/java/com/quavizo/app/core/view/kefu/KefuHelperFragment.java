/*
 * A page shell whose only behaviour of its own is the title it gives SimplePageFragment.
 */
package com.quavizo.app.core.view.kefu;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 客服
 */
public class KefuHelperFragment extends SimplePageFragment {

    @Override
    protected String getTitle() {
        return "客服中心";
    }
}
