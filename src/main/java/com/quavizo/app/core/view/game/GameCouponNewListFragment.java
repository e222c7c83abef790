/*
 * Loads one game's coupons through GamePackPresenter and shows them as two tabbed pages: game
 * coupons, which are claimed through the view model, and market coupons, which open the integral
 * mall. Each load rebuilds the whole tab area inside content. Pull-to-refresh, a state refresh, a
 * re-login and a successful claim all reload through init(). The first list's scroll position is
 * kept in fields so that a rebuild puts the list back where it was.
 */
package com.quavizo.app.core.view.game;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jygame.shouyou.R;
import com.quavizo.app.adapter.TabPagerAdapter;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.callback.ResultCallback;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.quavizo.app.core.view.game.adapter.GameCouponAdapter;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.core.vm.game.presenter.GamePackPresenter;
import com.quavizo.app.core.vm.game.data.GameTicket;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.utils.event.EventManager;
import com.quavizo.app.widget.VpSwipeRefreshLayout;
import com.quavizo.app.widget.tablayout.TabLayoutUtil;
import com.quavizo.app.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class GameCouponNewListFragment extends BaseFragment<GameViewModel> {
    private VpSwipeRefreshLayout loadingLayout;
    private ViewPager viewPager;
    private LinearLayout content;
    private GamePackPresenter gamePresenter;
    /**
     * Read from the "gameid" argument that newInstance writes; stays 0 when the fragment has no
     * arguments.
     */
    private int gameid;
    /**
     * lastOffset1 and lastPosition1 hold the top pixel offset and adapter position of the first
     * visible row in the game-coupon list. They are updated whenever that list's scroll state
     * changes and are reapplied in setData. Both start at 0, so the first build shows the top of
     * the list.
     */
    private int lastOffset1;
    private int lastPosition1;

    @Override
    public int getContentResId() {
        return R.id.loading_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_ticket;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        if (getArguments() != null) {
            // gameid is set before init() runs, because init() sends it with the coupon-list
            // request.
            gameid = getArguments().getInt("gameid");
        }
        super.initView(state);
        // The presenter and views must exist before init(), because init() uses gamePresenter and
        // its callbacks touch loadingLayout.
        gamePresenter = new GamePackPresenter();
        setView();
        init();
    }

    private void getTicket(GameTicket.Item item) {
        // The claim stops without a request unless both the login check and the phone-binding
        // check pass.
        if (!checkLogin() || !checkUserBindPhoneTips1()) {
            return;
        }
        if (mViewModel != null) {
            mViewModel.getCoupon(item.coupon_id, new ResultCallback<BaseVo>() {
                @Override
                public void onSuccess(BaseVo data) {
                    // A null response is ignored. An OK state shows a toast and reloads the list.
                    // Any other state shows the server's message.
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtil.success("领取成功");
                            // 领取的券与当前用户的 rc_id 一致时刷新用户信息
                            if (item.coupon_id == UserManager.getInstance().getUserInfo().rc_id) {
                                EventManager.getInstance().post("UPDATE_USER", 0);
                            }
                            init();
                        } else {
                            ToastUtil.error(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    private void init() {
        gamePresenter.getCouponList(gameid, new GamePackPresenter.CouponListCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(GameTicket ticket) {
                if (ticket != null) {
                    // The count treats a null or empty list as zero. For example, 0 game coupons
                    // and 3 market coupons give a count of 3, which leads to showSuccess and
                    // setData. Two null lists give 0, which leads to the empty state.
                    int count = 0;
                    if (ticket.gamecouponlist != null && ticket.gamecouponlist.size() > 0) {
                        count += ticket.gamecouponlist.size();
                    }
                    if (ticket.marketcouponlist != null && ticket.marketcouponlist.size() > 0) {
                        count += ticket.marketcouponlist.size();
                    }
                    if (count > 0) {
                        showSuccess();
                        setData(ticket);
                    } else {
                        showEmptyData("2");
                    }

                } else {
                    showEmptyData("2");
                }
                // The refresh spinner is cleared on every success path and also in onError, since
                // onFinish does nothing.
                loadingLayout.setRefreshing(false);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.error(msg);
                loadingLayout.setRefreshing(false);
            }
        });
    }

    private void setData(GameTicket ticket) {
        // Nothing is built when ActivityUtils.isAlive reports the activity as not alive. This
        // covers a response that arrives after the screen has gone.
        if (ActivityUtils.isAlive(activity)) {
            // Each call appends a new tab bar to content, so the old one is removed first;
            // otherwise repeated refreshes would stack tab bars.
            content.removeAllViews();
            //创建tablayout工具类
            TabLayoutUtil tabLayout = new TabLayoutUtil();
            List<View> views = new ArrayList<>();
            View view1 = LayoutInflater.from(activity).inflate(R.layout.layout_list, null, false);
            View view2 = LayoutInflater.from(activity).inflate(R.layout.layout_list, null, false);
            View viewEmpty = LayoutInflater.from(activity).inflate(R.layout.common_empty_my_little, null, false);
            final RecyclerView recyclerView1 = view1.findViewById(R.id.recycler_view);
            final RecyclerView recyclerView2 = view2.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
            recyclerView1.setLayoutManager(layoutManager1);
            recyclerView2.setLayoutManager(layoutManager2);
            // Only the first list tracks its position, because it is the list that init() rebuilds
            // after a claim.
            recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        View topView = layoutManager.getChildAt(0);
                        if (topView != null) {
                            lastOffset1 = topView.getTop();
                            lastPosition1 = layoutManager.getPosition(topView);
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

            // The boolean false marks the first adapter as the claim list, with taps going to
            // getTicket. The second adapter gets true, and its taps go to jump.
            recyclerView1.setAdapter(new GameCouponAdapter(ticket.gamecouponlist, false, item -> getTicket(item)));
            recyclerView2.setAdapter(new GameCouponAdapter(ticket.marketcouponlist, true, item -> jump(item)));
            // This restores the position saved by the scroll listener. Because every rebuild
            // creates a fresh RecyclerView, the position would otherwise reset to the top.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView1.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(lastPosition1, lastOffset1);
            }
            // An empty or null list gets the shared empty view instead of its list page, so both
            // tabs still have a page. The page order matches the titles "1" and "2".
            if (ticket.gamecouponlist == null || ticket.gamecouponlist.size() == 0) {
                views.add(viewEmpty);
            } else {
                views.add(view1);
            }
            if (ticket.marketcouponlist == null || ticket.marketcouponlist.size() == 0) {
                views.add(viewEmpty);
            } else {
                views.add(view2);
            }

            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(views, new String[]{"1", "2"});
            viewPager.setAdapter(tabPagerAdapter);
            //tabLayout工具类加载ViewPager
            content.addView(tabLayout.createTabLayout(_mActivity, viewPager));
            int size1 = 0;
            int size2 = 0;
            // The badge counts treat a null list as 0.
            if (ticket.gamecouponlist != null) {
                size1 = ticket.gamecouponlist.size();
            }
            if (ticket.marketcouponlist != null) {
                size2 = ticket.marketcouponlist.size();
            }
            //设置各标签的券数量
            tabLayout.setMsgCounts(new int[]{size1, size2});
            // With no game coupons, the second tab opens instead. The indicator moves to index 1
            // at offset 0 and the pager moves to page 1. For example, sizes {0, 5} land on the
            // market tab.
            if (size1 == 0) {
                tabLayout.scrollToTab(1, 0.0F);
                viewPager.setCurrentItem(1);
            }

        }

    }

    private void jump(GameTicket.Item item) {
        // Opens the integral mall fragment on top of this one.
        start(new CommunityIntegralMallFragment());
    }

    /**
     * Stores gameid under the same "gameid" key that initView reads.
     */
    public static GameCouponNewListFragment newInstance(int gameid) {
        GameCouponNewListFragment fragment = new GameCouponNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setView() {
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        initActionBackBarAndTitle("代金券");
        loadingLayout = findViewById(R.id.loading_layout);
        viewPager = findViewById(R.id.viewpager);
        content = findViewById(R.id.content_layout);
        // Pulling down reruns init(), which clears the spinner when the request finishes.
        loadingLayout.setOnRefreshListener(() -> init());
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // A state refresh and a re-login both reload the coupon list.
        init();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        init();
    }
}
