/*
 * Hosts four tab pages in one container and switches among them by hiding and showing fragments
 * rather than replacing them, so each page keeps its state. Pages are tagged tab0 to tab3, which
 * lets onCreate reuse fragments the system restored instead of adding duplicates. The discover
 * button opens a popup, which also receives onResume and takes the back key while it is shown.
 */
package com.quavizo.app.core.view.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.classification.GameClassificationFragment;
import com.quavizo.app.core.view.discover.DiscoverPopupView;
import com.quavizo.app.core.view.invite.InviteFriendFragment;
import com.quavizo.app.core.view.main.newtype.GameListMainFragment;
import com.quavizo.app.core.view.server.ServerChildFragment;
import com.quavizo.app.core.view.user.UserMainFragment;
import com.quavizo.app.utils.ColorUtil;

/**
 * 主界面：底部页签（首页、开服表、分类、我的），中间按钮打开发现弹窗
 */
public class MainActivity extends BaseActivity {
    /**
     * Indexes line up with tabs: 0 is home, 1 the server table, 2 categories and 3 the user page.
     */
    private BaseFragment[] pages;
    private TextView[] tabs;
    /**
     * The page last chosen by selectTab. onStart relies on it having been set in onCreate.
     */
    private BaseFragment current;
    private DiscoverPopupView discoverPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pages = new BaseFragment[]{GameListMainFragment.newInstance("1"), new ServerChildFragment(),
                new GameClassificationFragment(), new UserMainFragment()};
        tabs = new TextView[]{findViewById(R.id.tv_tab_main), findViewById(R.id.tv_tab_server),
                findViewById(R.id.tv_tab_classification), findViewById(R.id.tv_tab_user)};
        for (int i = 0; i < pages.length; i++) {
            // 重建时沿用系统恢复的页面
            BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                // Without this swap, a fresh instance would be added under the same tag while the
                // restored one stayed, leaving two copies stacked.
                pages[i] = restored;
            }
            int index = i;
            // index is a fixed copy of i, because lambdas can only capture effectively final
            // locals.
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        View discover = findViewById(R.id.tv_tab_discover);
        discoverPopupView = new DiscoverPopupView(this, discover);
        discover.setOnClickListener(v -> discoverPopupView.show());
        selectTab(0);
    }

    private void selectTab(int index) {
        current = pages[index];
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (BaseFragment page : pages) {
            // The isAdded check guards hide, because pages never shown have not been added yet.
            if (page != current && page.isAdded()) {
                transaction.hide(page);
            }
        }
        if (current.isAdded()) {
            transaction.show(current);
        } else {
            // The tag tab plus index is what onCreate looks up after the activity is recreated.
            transaction.add(R.id.fl_main_container, current, "tab" + index);
        }
        // commitNow runs the transaction synchronously, so the getView check below already
        // reflects a page that was just added.
        transaction.commitNow();
        // 页面视图建好后才告诉它已可见（首页此时开始加载）；启动时由 onStart 告诉
        if (current.getView() != null) {
            current.setUserVisibleHint(true);
        }
        for (int i = 0; i < tabs.length; i++) {
            // Only the chosen tab gets the orange colour; every other tab resets to grey.
            tabs[i].setTextColor(ColorUtil.getColor(i == index ? R.color.color_ff8f19 : R.color.color_808080));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        current.setUserVisibleHint(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        discoverPopupView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first, and leaves the activity only when nothing was showing.
        if (!discoverPopupView.dismissIfShowing()) {
            super.onBackPressed();
        }
    }

    public void openInvite() {
        FragmentHolderActivity.startFragmentInActivity(this, new InviteFriendFragment());
    }
}
