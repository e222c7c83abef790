/*
 * Shows two swipeable list pages, one for recycling accounts and one for redeeming them, under a
 * collapsing app bar and a pull-to-refresh layout. initView creates the presenter and the dialog,
 * and initSlide inflates both pages and wires the tabs; init then loads data through the presenter
 * when the user is logged in. On success, initData rebuilds each page's adapter or shows its empty
 * view. Tapping a row opens the shared dialog, whose confirm callbacks call the presenter's
 * recycle or ransom. Pull-to-refresh, onStateRefresh and onUserReLogin all run init again.
 */
package com.quavizo.app.core.view.recycle;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.adapter.TabPagerAdapter;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.recycle.dialog.RecycleDialog;
import com.quavizo.app.core.view.recycle.adapter.RecycleAdapter;
import com.quavizo.app.core.view.user.BindPhoneFragment;
import com.quavizo.app.core.vm.recycle.presenter.RecyclePresenter;
import com.quavizo.app.core.vm.recycle.data.RecycleData;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.widget.VpSwipeRefreshLayout;
import com.quavizo.app.widget.appbar.AppBarStateListener;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 回收主页面
 */
public class NewRecycleMainFragment extends BaseFragment {
    /**
     * Enabled only while the app bar is fully expanded; the offset listener in setAppBarLayout
     * toggles it.
     */
    private VpSwipeRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout mAppBarLayout;
    private RecyclePresenter recyclePresenter;

    private RecycleDialog recycleDialog;
    private View recycleView, recordView, recycleNone, recordNone;
    private CustomRecyclerView recyclerList, recordList;
    /**
     * Both start empty and are replaced by reference in initData; click positions index into them,
     * so each must stay the same list its adapter was built from.
     */
    private List<RecycleData> recycleDataList = new ArrayList<>(), recordDataList = new ArrayList<>();
    private RecycleAdapter recycleItemAdapter, recordItemAdapter;

    /**
     * 立即回收 or 快速回收
     */
    private void doRecycle(int position) {
        //回收检测绑定手机
        if (!UserManager.getInstance().isPhoneBound()) {
            ToastUtil.showToast("回收前需要绑定手机，绑定手机三天后才能进行回收");
            // Sends an unbound user to the phone-binding page and returns without opening the
            // dialog.
            startFragment(BindPhoneFragment.newInstance(false,""));
            return;
        }

        // The position comes from recyclerList's onItemClick, so it indexes the list that initData
        // last assigned.
        RecycleData data = recycleDataList.get(position);
        // Two confirm callbacks are passed: the no-argument one recycles by gameid, and the one
        // taking a password recycles by xh_username plus that password. RecycleDialog decides
        // which one runs.
        recycleDialog.show(activity, data.gamename, data.xh_showname, data.rmb_total + "元", data.recycle_point + "转游点", () ->
                        recyclePresenter.recycle(data.gameid, new RecycleCallback(this)),
                password ->
                        recyclePresenter.recycle(data.xh_username, password, new RecycleWithPhoneCallback(this)));
    }

    /**
     * 快速赎回
     */
    private void doRansom(int position) {
        RecycleData data = recordDataList.get(position);
        // The dialog supplies a password, but ransom is called with xh_username only.
        recycleDialog.show(activity, data.gamename, data.xh_showname, data.rmb_total + "元", data.recycle_point + "转游点", password ->
                recyclePresenter.ransom(data.xh_username, new RansomCallback(this)));
    }


    /**
     * Does nothing when logged out, so the page keeps whatever it showed before. Both lists arrive
     * together in one onSuccess call.
     */
    final void init() {
        if (UserManager.getInstance().isLogin()) {
            recyclePresenter.loadData(new RecyclePresenter.DataCallback() {
                @Override
                public void onSuccess(List<RecycleData> recycleList, List<RecycleData> ransomList) {
                    showSuccess();
                    initData(recycleList, ransomList);
                }

                @Override
                public void onError(String msg) {
                    // On failure the page switches to the error state and the message is shown.
                    showErrorTag1();
                    ToastUtil.showMessage(msg);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Each list is handled on its own. A null or empty list shows its "none" view and hides the
     * list, and leaves the previous data field and adapter as they were.
     */
    private void initData(List<RecycleData> recycleData, List<RecycleData> recordData) {
        // Runs on every successful load, so the drag callback is set again each time.
        initAppbar();
        if (recycleData != null && recycleData.size() > 0) {

            // Keeps the presenter's list itself, not a copy.
            recycleDataList = recycleData;
            // The previous adapter is released before a new one replaces it on reload;
            // onDestroyView releases the latest one.
            if (recycleItemAdapter != null) {
                recycleItemAdapter.release();
            }
            recycleItemAdapter = new RecycleAdapter(activity, recycleDataList, true);
            recyclerList.setAdapter(recycleItemAdapter, new LinearLayoutManager(activity));
            recyclerList.setListener(new CustomRecyclerView.OnItemListener() {
                @Override
                public void onItemClick(int position) {
                    // Ignores negative positions such as -1, which would fail in
                    // recycleDataList.get.
                    if (position > -1) {
                        doRecycle(position);
                    }
                }

                @Override
                public void reload() {

                }

                @Override
                public void onLoadMore() {

                }
            });
            recyclerList.setLoadState(1);
            recycleNone.setVisibility(View.GONE);
            recyclerList.setVisibility(View.VISIBLE);
        } else {
            recycleNone.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.GONE);
        }

        if (recordData != null && recordData.size() > 0) {
            recordNone.setVisibility(View.GONE);

            // The record page follows the same steps as the recycle page, but builds its adapter
            // with false and routes clicks to doRansom.
            recordDataList = recordData;
            if (recordItemAdapter != null) {
                recordItemAdapter.release();
            }
            recordItemAdapter = new RecycleAdapter(activity, recordDataList, false);
            recordList.setAdapter(recordItemAdapter, new LinearLayoutManager(activity));
            recordList.setListener(new CustomRecyclerView.OnItemListener() {
                @Override
                public void onItemClick(int position) {
                    if (position > -1) {
                        doRansom(position);
                    }
                }

                @Override
                public void reload() {

                }

                @Override
                public void onLoadMore() {

                }
            });
            recordList.setLoadState(1);
            recordList.setVisibility(View.VISIBLE);
        } else {
            recordNone.setVisibility(View.VISIBLE);
            recordList.setVisibility(View.GONE);
        }
    }

    private void initRecordList() {
        // Both pages inflate the same list_custom layout with no parent, because they are handed
        // to TabPagerAdapter as plain Views. Each page then looks up its own none and list
        // children.
        recordView = LayoutInflater.from(activity).inflate(R.layout.list_custom, null, false);
        recordNone = recordView.findViewById(R.id.none);
        recordList = recordView.findViewById(R.id.list);
        recordList.setEnabled(false);
    }

    private void initRecycleList() {
        recycleView = LayoutInflater.from(activity).inflate(R.layout.list_custom, null, false);
        recycleNone = recycleView.findViewById(R.id.none);
        recyclerList = recycleView.findViewById(R.id.list);
        recyclerList.setEnabled(false);
    }

    private void initSlide() {

        ViewPager mViewPager = findViewById(R.id.viewpager);
        SlidingTabLayout mTabLayout = findViewById(R.id.sliding_tab_layout);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The refresh indicator is cleared right after init starts the load, without waiting for
        // its result.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            //执行刷新逻辑
            init();
            mSwipeRefreshLayout.setRefreshing(false);
        });
        // The app bar must be found before setAppBarLayout, which adds its listener to
        // mAppBarLayout.
        mAppBarLayout = findViewById(R.id.appBarLayout);
        setAppBarLayout();

        List<View> fragments = new ArrayList<>();
        // These calls create recycleView and recordView, so they must run before the views are
        // added below.
        initRecycleList();
        initRecordList();
        // View order matches the title order: index 0 is the recycle page and index 1 is the
        // redemption page.
        fragments.add(recycleView);
        fragments.add(recordView);

        List<String> titles = new ArrayList<>();
        titles.add("小号回收");
        titles.add("小号赎回");
        TabPagerAdapter mTabPagerAdapter = new TabPagerAdapter(fragments, titles.toArray(new String[titles.size()]));
        mViewPager.setAdapter(mTabPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * 设置顶部滚动监听
     */
    private void setAppBarLayout() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset是一个(-)负数
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });
    }

    /**
     * 初始化ApBar滚动
     */
    public void initAppbar() {
        // The cast requires the app bar's layout params to be CoordinatorLayout params. The
        // behavior can be null, hence the check below.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    // Returning true lets the user drag the app bar directly in every case.
                    return true;
                }
            });
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recyle_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        initActionBackBarAndTitle("小号回收");
        // Both are created before initSlide and init, because init calls recyclePresenter and the
        // click handlers use recycleDialog.
        recyclePresenter = new RecyclePresenter();
        recycleDialog = new RecycleDialog();
        initSlide();
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases whichever adapters were built, since the inflated pages go away with the view.
        if (recordItemAdapter != null) {
            recordItemAdapter.release();
        }
        if (recycleItemAdapter != null) {
            recycleItemAdapter.release();
        }
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // A state refresh and a re-login both reload data through init, which again does nothing
        // when logged out.
        init();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        init();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContentResId() {
        return R.id.fl_content_layout;
    }
}
