/*
 * Builds a main-page tab for one id: MainPresenter.getMainPage returns an ExtraGame,
 * NewTypeCreator adds its header to mainContent, and initList appends a RecyclerView over
 * extraGame.list followed by a footer that opens the classification page. A fetch starts from
 * setUserVisibleHint, from pull-to-refresh or from onStateRefresh, and each one first scrolls back
 * to the top. The pending request is cancelled in onDestroyView.
 */
package com.quavizo.app.core.view.main.newtype;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.classification.GameClassificationFragment;
import com.quavizo.app.core.view.main.newtype.adapter.MainPageAdapter;
import com.quavizo.app.core.view.main.newtype.creator.NewTypeCreator;
import com.quavizo.app.core.vm.main.presenter.MainPresenter;
import com.quavizo.app.core.vm.main.data.ExtraGame;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;
import com.quavizo.app.utils.ActivityUtils;
import com.quavizo.app.widget.VerticalSwipeRefreshLayout;
import com.quavizo.app.widget.recycleview.RecyclerScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads its data lazily the first time the page's view is visible: when it is marked visible, or
 * when its view is built while already marked so. A rebuilt view loads again.
 */
public class GameListMainFragment
        extends BaseFragment {

    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerScrollView scrollView;
    private LinearLayout mainContent;
    private NewTypeCreator newTypeCreator;
    /**
     * Guards the one fetch made by setUserVisibleHint; initView(Bundle) sets it back to true and
     * the first fetch clears it.
     */
    private boolean isShowFirst = true;
    /**
     * Value of the "id" argument passed to getMainPage; null when the fragment has no arguments.
     */
    private String id;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newtype;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    public static GameListMainFragment newInstance(String id) {
        GameListMainFragment fragment = new GameListMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);

        initView();

        showLoading();
        isShowFirst = true;
        // Replays the current visibility through setUserVisibleHint so its fetch check also runs
        // when the view is built, not only when the hint changes.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void listBackTop() {
        // scrollView is null until initView() has run.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the request of a destroyed view; mainPresenter is null if initView() never ran.
        if (mainPresenter != null) {
            mainPresenter.cancel();
        }
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // Fetches again regardless of isShowFirst.
        initGetData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only on the first visible call once the view exists. Later visits rely on
        // pull-to-refresh or onStateRefresh.
        if (isVisibleToUser && getView() != null) {
            if (isShowFirst) {
                initGetData();
                isShowFirst = false;
            }
        }
    }

    private MainPresenter mainPresenter;

    private void genView(ExtraGame extraGame, List<MainPageMoreData> moreList) {
        // When ActivityUtils.isAlive(activity) is false, the response is dropped and nothing is built.
        if (ActivityUtils.isAlive(activity)) {
            newTypeCreator.createHeader(mainContent, extraGame);
            // The response list replaces dataList before initList wraps it in a new adapter.
            dataList = moreList;

            initList();
        }
    }

    private void initView() {
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }

        newTypeCreator = new NewTypeCreator((BaseActivity) activity);
        mainPresenter = new MainPresenter();
        mainContent = findViewById(R.id.main_content);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        scrollView = findViewById(R.id.main_content_area);
        swipeRefreshLayout.setScrollUpChild(scrollView);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is turned off at once, so the fetch runs without a refresh indicator.
            swipeRefreshLayout.setRefreshing(false);
            initGetData();
        });

        mainPageAdapter = new MainPageAdapter(this.activity, this.dataList);
        // Only the vertical offset is forwarded to onRecyclerViewScrolled, with null as the
        // RecyclerView and 0 as the second value.
        scrollView.setOnScrollListener(scrollY -> {
            onRecyclerViewScrolled(null, 0, scrollY);
        });
    }

    private void initGetData() {
        scrollView.smoothScrollTo(0, 0);
        //获取游戏信息
        mainPresenter.getMainPage(id, new MainPresenter.Callback() {
            @Override
            public void onSuccess(ExtraGame extraGame) {
                showSuccess();

                // extraGame is dereferenced here, so onSuccess needs a non-null response.
                genView(extraGame, extraGame.list);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                // The error message itself is not shown.
                showErrorTag1();
            }
        });
    }

    private RecyclerView recyclerView;
    private MainPageAdapter mainPageAdapter;
    private List<MainPageMoreData> dataList = new ArrayList<>();

    private void initList() {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_main_select_blank, null, false);

        View blankView = LayoutInflater.from(activity).inflate(R.layout.layout_text_game_bottom, null, false);

        TextView goCenter = blankView.findViewById(R.id.go_center);
        // The footer's go_center view opens GameClassificationFragment inside
        // FragmentHolderActivity.
        goCenter.setOnClickListener(v -> FragmentHolderActivity.startFragmentInActivity(activity, new GameClassificationFragment()));

        view.findViewById(R.id.tips_layout).setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);
        // This adapter, over the response list, replaces the one made in initView over the empty
        // list.
        mainPageAdapter = new MainPageAdapter(activity, dataList);
        recyclerView.setAdapter(mainPageAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        // The footer is added to mainContent after the list view.
        mainContent.addView(view);
        mainContent.addView(blankView);
    }

}
