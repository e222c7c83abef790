/*
 * Shows four ranking lists (BT, discount, H5, single) as pages of a ViewPager with linked tabs,
 * each a CustomRecyclerView kept in viewMap under its type code 1–4. The launch argument picks the
 * start type; defaultTabSelect loads that list and selects its tab, and after that onTabSelected
 * loads each other list once, the first time its tab is chosen. Every load goes through
 * GAME_RANKING_TYPE_CURRENT: initData reads it, getGameRanking requests that type, and a success
 * rebuilds that list's adapter with the new rows. Pull-to-refresh on a list calls initData again
 * for the current type.
 */
package com.quavizo.app.core.view.game;

import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.adapter.ViewListPagerAdapter;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.view.game.adapter.GameRankingAdapter;
import com.quavizo.app.core.vm.game.repository.GameListApi;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameRankingFragment extends BaseFragment {


    private ImageView mIvGameSearch;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TabItem mTabItem1;
    private TabItem mTabItem2;
    private TabItem mTabItem3;
    private TabItem mTabItem4;

    /**
     * Stores the type under "game_type"; initView maps 1–4 to the start tab, and any other value,
     * such as 0, leaves the BT list as the start.
     */
    public static GameRankingFragment newInstance(int GAME_TYPE) {
        GameRankingFragment gameRankingFragment = new GameRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("game_type", GAME_TYPE);
        gameRankingFragment.setArguments(bundle);
        return gameRankingFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_ranking;
    }

    /**
     * Type codes double as viewMap keys and as the type sent to GameListApi and
     * GameRankingAdapter; tab position is the code minus one, so BT 1 is tab 0 and single 4 is tab
     * 3.
     */
    private final int GAME_RANKING_TYPE_BT = 1;
    private final int GAME_RANKING_TYPE_DISCOUNT = 2;
    private final int GAME_RANKING_TYPE_H5 = 3;
    private final int GAME_RANKING_TYPE_SINGLE = 4;
    /**
     * Type of the list that initData loads; set from the argument first, then by each tab
     * selection.
     */
    private int GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_BT;

    /**
     * One flag per list, set once that list's first load has been sent, so switching back to a tab
     * sends no new request; refreshes skip the flags by calling initData directly.
     */
    private boolean GAME_RANKING_TAB_BT_SELECT = false;
    private boolean GAME_RANKING_TAB_DISCOUNT_SELECT = false;
    private boolean GAME_RANKING_TAB_H5_SELECT = false;
    private boolean GAME_RANKING_TAB_SINGLE_SELECT = false;

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // Missing arguments or an unmatched game_type keep the BT default; getInt returns 0 when
        // the key is absent, and no case matches 0.
        if (getArguments() != null) {
            int gameType = getArguments().getInt("game_type");
            switch (gameType) {
                case GAME_RANKING_TYPE_BT:
                    GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_BT;
                    break;
                case GAME_RANKING_TYPE_DISCOUNT:
                    GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_DISCOUNT;
                    break;
                case GAME_RANKING_TYPE_H5:
                    GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_H5;
                    break;
                case GAME_RANKING_TYPE_SINGLE:
                    GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_SINGLE;
                    break;
            }
        }

        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("排行榜");

        // The no-argument overload finds the views and builds the pager; showSuccess runs right
        // away, before any ranking data has arrived, and each list's load state is set later by
        // the request callbacks.
        initView();
        showSuccess();
    }


    private void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mTabItem1 = findViewById(R.id.tab_item_1);
        mTabItem2 = findViewById(R.id.tab_item_2);
        mTabItem3 = findViewById(R.id.tab_item_3);
        mTabItem4 = findViewById(R.id.tab_item_4);
        mViewPager = findViewById(R.id.mViewPager);


        mIvGameSearch = findViewById(R.id.iv_game_search);
        mIvGameSearch.setOnClickListener(v -> {
            start(new GameSearchFragment());
        });

        initViewPager();
    }

    private void initViewPager() {
        List<View> viewList = new ArrayList<>();
        // Each list starts with an empty adapter and is registered in viewMap before any data is
        // requested, so the request callbacks can find it by type.
        View view1 = createListView(GAME_RANKING_TYPE_BT);
        View view2 = createListView(GAME_RANKING_TYPE_DISCOUNT);
        View view3 = createListView(GAME_RANKING_TYPE_H5);
        View view4 = createListView(GAME_RANKING_TYPE_SINGLE);
        // These tags become the tab titles through TabPagerAdapter.getPageTitle, so they must stay
        // Strings and follow viewList order.
        view1.setTag("BT榜");
        view2.setTag("手游榜");
        view3.setTag("H5榜");
        view4.setTag("单机榜");

        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view4);

        TabPagerAdapter mPageAdapter = new TabPagerAdapter(viewList);
        mViewPager.setAdapter(mPageAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit equal to the page count keeps all four lists attached while swiping, so a list
        // already loaded keeps its rows.
        mViewPager.setOffscreenPageLimit(viewList.size());

        try {
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                // Reaches each tab's title by taking TabLayout's first child as the tab strip, the
                // child at i as the tab view, and that view's second child as its TextView; if the
                // layout differs this throws, and the catch below then also skips adding the
                // listener and the default selection.
                TextView textView = (TextView) ((LinearLayout) ((LinearLayout) mTabLayout.getChildAt(0)).getChildAt(i)).getChildAt(1);
                textView.setTextSize(12);
            }


            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The selected title grows to 14 and onTabUnselected shrinks the previous one
                    // back to 12, so only the current tab's title is larger.
                    TextView textView = (TextView) ((LinearLayout) ((LinearLayout) mTabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                    textView.setTextSize(14);
                    switch (tab.getPosition()) {
                        case 0:
                            GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_BT;
                            // First selection of a tab loads its list; later selections show the
                            // rows already there.
                            if (!GAME_RANKING_TAB_BT_SELECT) {
                                initData();
                                GAME_RANKING_TAB_BT_SELECT = true;
                            }
                            break;
                        case 1:
                            GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_DISCOUNT;
                            if (!GAME_RANKING_TAB_DISCOUNT_SELECT) {
                                initData();
                                GAME_RANKING_TAB_DISCOUNT_SELECT = true;
                            }
                            break;
                        case 2:
                            GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_H5;
                            if (!GAME_RANKING_TAB_H5_SELECT) {
                                initData();
                                GAME_RANKING_TAB_H5_SELECT = true;
                            }
                            break;
                        case 3:
                            GAME_RANKING_TYPE_CURRENT = GAME_RANKING_TYPE_SINGLE;
                            if (!GAME_RANKING_TAB_SINGLE_SELECT) {
                                initData();
                                GAME_RANKING_TAB_SINGLE_SELECT = true;
                            }
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView textView = (TextView) ((LinearLayout) ((LinearLayout) mTabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                    textView.setTextSize(12);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // Runs after the listener is added, so the select() at its end goes through
            // onTabSelected for the start tab.
            defaultTabSelect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the start list and selects its tab; the flag is set before select() triggers
     * onTabSelected, so the start list is requested once. Example: newInstance(3) sets type H5,
     * which is loaded here; tab 2 is then selected, onTabSelected finds GAME_RANKING_TAB_H5_SELECT
     * already true, and no second request is sent.
     */
    private void defaultTabSelect() {
        int tabSelectIndex = 0;
        switch (GAME_RANKING_TYPE_CURRENT) {
            case GAME_RANKING_TYPE_BT:
                tabSelectIndex = 0;
                if (!GAME_RANKING_TAB_BT_SELECT) {
                    initData();
                    GAME_RANKING_TAB_BT_SELECT = true;
                }
                break;
            case GAME_RANKING_TYPE_DISCOUNT:
                tabSelectIndex = 1;
                if (!GAME_RANKING_TAB_DISCOUNT_SELECT) {
                    initData();
                    GAME_RANKING_TAB_DISCOUNT_SELECT = true;
                }
                break;
            case GAME_RANKING_TYPE_H5:
                tabSelectIndex = 2;
                if (!GAME_RANKING_TAB_H5_SELECT) {
                    initData();
                    GAME_RANKING_TAB_H5_SELECT = true;
                }
                break;
            case GAME_RANKING_TYPE_SINGLE:
                tabSelectIndex = 3;
                if (!GAME_RANKING_TAB_SINGLE_SELECT) {
                    initData();
                    GAME_RANKING_TAB_SINGLE_SELECT = true;
                }
                break;
        }

        mTabLayout.getTabAt(tabSelectIndex).select();
    }

    /**
     * Titles pages from their View tags; a tag that isn't a String throws ClassCastException and
     * falls back to the base adapter's title, while a null tag comes back as a null title.
     */
    class TabPagerAdapter extends ViewListPagerAdapter {
        public TabPagerAdapter(List<View> pages) {
            super(pages);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return (String) pages.get(position).getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.getPageTitle(position);
        }
    }

    /**
     * Builds an empty full-size list for the given type and records it in viewMap under that type.
     */
    private View createListView(int type) {
        CustomRecyclerView customRecyclerView = new CustomRecyclerView(_mActivity);
        customRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initRecyclerView(customRecyclerView, type, new ArrayList<>());

        viewMap.put(type, customRecyclerView);
        return customRecyclerView;
    }

    /**
     * Type code to list, in insertion order 1–4; a type that was never registered looks up as
     * null, which both request callbacks check for.
     */
    private Map<Integer, CustomRecyclerView> viewMap = new LinkedHashMap<>();

    /**
     * Installs a new GameRankingAdapter over data along with the refresh listener; it runs once at
     * creation with an empty list and again after each successful load, so every load replaces the
     * adapter instead of updating the old one. The adapter gets a null activity when the host is
     * not a BaseActivity.
     */
    private void initRecyclerView(CustomRecyclerView customRecyclerView, int type, List<GameInfoVo> data) {
        BaseActivity mActivity = null;
        if (_mActivity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        }
        customRecyclerView.setAdapter(new GameRankingAdapter(mActivity, type, data), new LinearLayoutManager(activity));
        customRecyclerView.setListener(new CustomRecyclerView.OnCustomRecyclerListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads by GAME_RANKING_TYPE_CURRENT, the type of the last selected tab,
                // not by this list's own type.
                initData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onScrolled(int dis) {

            }
        }, false);
    }

    /**
     * Turns the current type into the request type; the switch passes 1–4 through unchanged and
     * any other value becomes 0, whose result finds no list in viewMap and is dropped.
     */
    private void initData() {
        int type = 0;
        switch (GAME_RANKING_TYPE_CURRENT) {
            case GAME_RANKING_TYPE_BT:
                type = GAME_RANKING_TYPE_BT;
                break;
            case GAME_RANKING_TYPE_DISCOUNT:
                type = GAME_RANKING_TYPE_DISCOUNT;
                break;
            case GAME_RANKING_TYPE_H5:
                type = GAME_RANKING_TYPE_H5;
                break;
            case GAME_RANKING_TYPE_SINGLE:
                type = GAME_RANKING_TYPE_SINGLE;
                break;
        }
        getGameRanking(type);
    }

    private void getGameRanking(int type) {
        // The type is captured, so the result goes to the list it was requested for even if the
        // tab changes before it arrives. Either answer ends the list's refresh; errors leave the
        // list as it was, and pulling again retries.
        new GameListApi().getGameRanking(type, new GameListApi.GameRankingCallback() {
            @Override
            public void onSuccess(List<GameInfoVo> dataList) {
                initPageAdapter(type, dataList);
            }

            @Override
            public void onError(String msg) {
                CustomRecyclerView customRecyclerView = viewMap.get(type);
                if (null != customRecyclerView) {
                    customRecyclerView.setLoadState(2);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Rebuilds the list's adapter with the received rows, then sets load state 1 to end the
     * refresh; a type with no list does nothing.
     */
    private void initPageAdapter(int type, List<GameInfoVo> dataList) {
        CustomRecyclerView customRecyclerView = viewMap.get(type);
        if (null != customRecyclerView) {
            initRecyclerView(customRecyclerView, type, dataList);
            customRecyclerView.setLoadState(1);
        }
    }


    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContentResId() {
        return R.id.mViewPager;
    }
}
