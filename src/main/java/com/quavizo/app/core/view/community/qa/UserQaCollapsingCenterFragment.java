/*
 * Current user's Q&A page; it takes no arguments.
 */
package com.quavizo.app.core.view.community.qa;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 我的问答
 */
public class UserQaCollapsingCenterFragment extends SimplePageFragment {

    public static UserQaCollapsingCenterFragment newInstance() {
        return new UserQaCollapsingCenterFragment();
    }

    @Override
    protected String getTitle() {
        return "我的问答";
    }
}
