/*
 * A rebate page that only gives SimplePageFragment its fixed title.
 */
package com.quavizo.app.core.view.rebate;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 返利
 */
public class RebateMainFragment extends SimplePageFragment {

    @Override
    protected String getTitle() {
        return "返利申请";
    }
}
