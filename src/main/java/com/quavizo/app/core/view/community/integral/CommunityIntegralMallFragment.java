/*
 * Points mall page, with its title fixed to 积分商城.
 */
package com.quavizo.app.core.view.community.integral;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 积分商城
 */
public class CommunityIntegralMallFragment extends SimplePageFragment {

    @Override
    protected String getTitle() {
        return "积分商城";
    }
}
