/*
 * Shows one game collection for the "id" argument: MainPresenter.getGameAlbum returns an ExtraGame
 * whose title replaces the bar title, NewTypeCreator adds its header to mainContent, and initList
 * appends a RecyclerView over extraGame.list. The first fetch starts inside initView(), and
 * pull-to-refresh or onStateRefresh start later ones, each scrolling back to the top first. The
 * pending request is cancelled in onDestroyView.
 */
package com.quavizo.app.core.view.main.newtype;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.view.main.newtype.adapter.MainPageAdapter;
import com.quavizo.app.core.view.main.newtype.creator.NewTypeCreator;
import com.quavizo.app.core.vm.main.presenter.MainPresenter;
import com.quavizo.app.core.vm.main.data.ExtraGame;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;
import com.quavizo.app.widget.VerticalSwipeRefreshLayout;
import com.quavizo.app.widget.recycleview.RecyclerScrollView;

import java.util.ArrayList;
import java.util.List;

public class GameListMainItemFragment
        extends BaseFragment {

    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerScrollView scrollView;
    private LinearLayout mainContent;
    private NewTypeCreator newTypeCreator;
    private String id;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newtype_item;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    /**
     * An empty or null title falls back to the default title text in initView.
     */
    public static GameListMainItemFragment newInstance(String id, String title) {
        GameListMainItemFragment fragment = new GameListMainItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);

        initView();

        // initView() has already issued the fetch, so the loading state is set after the request
        // starts.
        showLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mainPresenter is null if initView() never ran.
        if (mainPresenter != null) {
            mainPresenter.cancel();
        }
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        initGetData();
    }

    private MainPresenter mainPresenter;

    private void genView(ExtraGame extraGame, List<MainPageMoreData> moreList) {
        newTypeCreator.createHeader(mainContent, extraGame);
        // The response list replaces dataList before initList wraps it in a new adapter.
        dataList = moreList;

        initList();
    }

    private void initView() {
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        if (getArguments() != null) {
            id = getArguments().getString("id");
            String title = getArguments().getString("title");
            // Without arguments no title is set here and id stays null.
            initActionBackBarAndTitle(TextUtils.isEmpty(title) ? "游戏合集" : title);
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
        // Runs before mainPageAdapter is first assigned; that adapter wraps the empty list, and
        // initList replaces it once data arrives.
        initGetData();
        mainPageAdapter = new MainPageAdapter(this.activity, this.dataList);
    }

    private void initGetData() {
        scrollView.smoothScrollTo(0, 0);
        //获取游戏信息
        mainPresenter.getGameAlbum(id, new MainPresenter.Callback() {
            @Override
            public void onSuccess(ExtraGame extraGame) {
                showSuccess();
                // The response title replaces the one set from the argument.
                setTitle(extraGame.title);
                genView(extraGame, extraGame.list);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                showErrorTag1();
            }
        });
    }

    private RecyclerView recyclerView;
    private MainPageAdapter mainPageAdapter;
    private List<MainPageMoreData> dataList = new ArrayList<>();

    private void initList() {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_main_select_blank, null, false);
        // Hides the tips text of the inflated list layout.
        TextView textView = view.findViewById(R.id.tips);
        textView.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);
        mainPageAdapter = new MainPageAdapter(activity, dataList);
        recyclerView.setAdapter(mainPageAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only the list is added here, with no footer after it.
        mainContent.addView(view);
    }

}
