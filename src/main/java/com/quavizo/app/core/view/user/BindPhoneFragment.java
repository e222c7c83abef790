/*
 * A phone-binding page. Its factory stores the isChange flag and the phone string under keys of
 * the same names; otherwise the page only gives its title.
 */
package com.quavizo.app.core.view.user;

import android.os.Bundle;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 绑定手机
 */
public class BindPhoneFragment extends SimplePageFragment {

    public static BindPhoneFragment newInstance(boolean isChange, String phone) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle args = new Bundle();
        args.putBoolean("isChange", isChange);
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "绑定手机";
    }
}
