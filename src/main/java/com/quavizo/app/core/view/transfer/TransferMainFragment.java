/*
 * A transfer page that only gives SimplePageFragment its fixed title.
 */
package com.quavizo.app.core.view.transfer;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 转游
 */
public class TransferMainFragment extends SimplePageFragment {

    @Override
    protected String getTitle() {
        return "转游中心";
    }
}
