/*
 * Shows three radio-button tabs, each backed by a ServerPagerFragment for game type 1, 2 or 3
 * placed in fl_container. bindView styles the buttons, then checks tab 1 and loads its page before
 * attaching the listener, so the first selection is not reported. Later check changes switch the
 * page and report an event. Each child is created on first use and then reused: changeTabFragment
 * hides the current child and adds or shows the target, and mContent tracks which one is visible.
 */
package com.quavizo.app.core.view.server;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.network.statistics.EventReporter;

/**
 * @Description: 开服表二级页面
 */
public class ServerChildFragment extends BaseFragment {

    private RadioButton mRbTab1;
    private RadioButton mRbTab2;
    private RadioButton mRbTab3;
    private RadioGroup mRgTabServer;

    private BaseFragment serverPager1Fragment;
    private BaseFragment serverPager2Fragment;
    private BaseFragment serverPager3Fragment;
    /**
     * Null until the first tab loads; after that it is always the visible child.
     */
    private BaseFragment mContent;

    private int game_type;

    private void bindView() {
        initActionBackBarAndTitle("开服表");
        mRbTab1 = findViewById(R.id.rb_tab_1);
        mRbTab2 = findViewById(R.id.rb_tab_2);
        mRbTab3 = findViewById(R.id.rb_tab_3);
        mRgTabServer = findViewById(R.id.rg_tab_server);

        setSelector(mRbTab1);
        setSelector(mRbTab2);
        setSelector(mRbTab3);

        // check runs before the listener is attached, so it triggers no report; tabCheck(1) loads
        // the first page directly.
        mRgTabServer.check(R.id.rb_tab_1);
        tabCheck(1);
        mRgTabServer.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_tab_1:
                    tabCheck(1);
                    // Each tab reports its own event code pair.
                    EventReporter.getInstance().report(5, 70);
                    break;
                case R.id.rb_tab_2:
                    tabCheck(2);
                    EventReporter.getInstance().report(5, 71);
                    break;
                case R.id.rb_tab_3:
                    tabCheck(3);
                    EventReporter.getInstance().report(5, 72);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 切换Fragment，如果没有添加就先add
     */
    private void changeTabFragment(BaseFragment targetFragment) {
        //如果重复点击按钮，Fragment就不会再次切换
        if (mContent == targetFragment) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        //如果没有添加过这个Fragment，先添加这个Fragment
        if (!targetFragment.isAdded()) {
            if (mContent != null) {
                transaction.hide(mContent);
            }
            // commitAllowingStateLoss does not throw if the state was already saved, but the
            // change can then be lost on restore.
            transaction.add(R.id.fl_container, targetFragment).commitAllowingStateLoss();
        } else {//如果已经添加过这个Fragment，先隐藏当前的Fragment,再显示目的Fragment
            if (mContent != null) {
                transaction.hide(mContent);
            }
            transaction.show(targetFragment).commitAllowingStateLoss();
        }
        // Set after scheduling the transaction, so the next call hides this fragment.
        mContent = targetFragment;
    }


    /**
     * 给按钮设置选择框的颜色
     *
     * @param button 选择按钮
     */
    private void setSelector(RadioButton button) {
        //文字颜色选择器
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                new int[]{}
        }, new int[]{
                ContextCompat.getColor(_mActivity, R.color.white),
                ContextCompat.getColor(_mActivity, R.color.color_808080)
        });
        // The first matching state wins: checked and enabled gives white, and the empty state set
        // matches everything else, giving grey.
        button.setTextColor(colorStateList);

        //背景选择器
        StateListDrawable states = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        // Sizes are in dp multiplied by density. At density 3 the corner radius is 72px, and the
        // 1dp stroke becomes 3 after the int cast.
        normal.setCornerRadius(24 * this.density);
        normal.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        normal.setStroke((int) (1 * this.density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));

        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadius(24 * this.density);
        // The checked background is filled orange with no stroke; only the unchecked one has a
        // border.
        selected.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));

        // The checked state is listed first, so it is matched before the unchecked one.
        states.addState(new int[]{android.R.attr.state_checked}, selected);
        states.addState(new int[]{-android.R.attr.state_checked}, normal);
        button.setBackground(states);
    }


    /**
     * 切换Fragment
     */
    private void setServerPagerFragment(int game_type) {
        // Any value other than 1, 2 or 3 matches no case and leaves the shown page unchanged.
        switch (game_type) {
            case 1: {
                if (serverPager1Fragment == null) {
                    serverPager1Fragment = ServerPagerFragment.newInstance(game_type);
                }
                changeTabFragment(serverPager1Fragment);
                break;
            }
            case 2: {
                if (serverPager2Fragment == null) {
                    serverPager2Fragment = ServerPagerFragment.newInstance(game_type);
                }
                changeTabFragment(serverPager2Fragment);
                break;
            }
            case 3: {
                if (serverPager3Fragment == null) {
                    serverPager3Fragment = ServerPagerFragment.newInstance(game_type);
                }
                changeTabFragment(serverPager3Fragment);
                break;
            }
        }
    }

    private void tabCheck(int game_type) {
        // Stored but never read elsewhere in this class.
        this.game_type = game_type;
        setServerPagerFragment(this.game_type);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_server_child;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The state is set to success at once, because this page loads nothing itself; its
        // children do the loading.
        showSuccess();
        bindView();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }
}
