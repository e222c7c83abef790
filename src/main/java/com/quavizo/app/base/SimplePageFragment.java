/*
 * Title-bar-only page: it supplies the shared layout, shows the subclass's title with a back
 * button, and goes straight to the content state.
 */
package com.quavizo.app.base;

import android.os.Bundle;

import com.jygame.shouyou.R;

/**
 * 只有标题栏的页面（这些页面的内容不在本工程里）
 */
public abstract class SimplePageFragment extends BaseFragment {

    /**
     * Read once, in initView.
     */
    protected abstract String getTitle();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_simple_page;
    }

    @Override
    public int getContentResId() {
        return R.id.fl_page_content;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBackBarAndTitle(getTitle());
        showSuccess();
    }
}
