/*
 * An account page that only gives SimplePageFragment its fixed title.
 */
package com.quavizo.app.core.view.user;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 账号与安全
 */
public class UserInfoFragment extends SimplePageFragment {

    @Override
    protected String getTitle() {
        return "账号与安全";
    }
}
