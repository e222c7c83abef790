/*
 * User community home page, built with that user's uid in its arguments.
 */
package com.quavizo.app.core.view.community.user;

import android.os.Bundle;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 用户的社区主页
 */
public class CommunityUserFragment extends SimplePageFragment {

    public static CommunityUserFragment newInstance(int uid) {
        CommunityUserFragment fragment = new CommunityUserFragment();
        Bundle args = new Bundle();
        // Kept in arguments so the uid survives recreation of the fragment.
        args.putInt("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "个人主页";
    }
}
