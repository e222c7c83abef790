/*
 * Shows a paged list of game wall items and routes taps on each row to comment, game or user
 * pages, or to a like. Pull-to-refresh and onStateRefresh both reset page to 1, clear pageEnd and
 * null tempData, so the next success takes the replace path: tempData becomes that page and
 * initList builds a new adapter over it. Later pages are appended to that same list, and load-more
 * stops once a page returns fewer than PAGE_SIZE rows. One GameListApi instance serves both page
 * loads and likes.
 */
package com.quavizo.app.core.view.game;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.R;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.community.comment.CommentDetailFragment;
import com.quavizo.app.core.view.community.user.CommunityUserFragment;
import com.quavizo.app.core.view.game.adapter.GameWallAdapter;
import com.quavizo.app.core.vm.game.repository.GameListApi;
import com.quavizo.app.core.vm.game.data.GameWallItem;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

// 游戏安利墙
public class GameWallFragment extends BaseFragment {
    private BaseActivity activity;
    private TextView actionView;
    private GameListApi presenter;
    private GameWallAdapter adapter;
    /**
     * Row list handed to the adapter and indexed by jumpEvent; it starts empty, so the very first
     * success also takes the replace path.
     */
    private List<GameWallItem> tempData = new ArrayList<>();
    private CustomRecyclerView customRecyclerView;
    private int page = 1;
    /**
     * Not sent with the request; it only decides the end. Example: pages of 12, 12, then 5 rows
     * set pageEnd after the third, while a last page of exactly 12 leads to one more request.
     */
    private final static int PAGE_SIZE = 12;
    private boolean  pageEnd = false;
    @Override
    public int getContentResId() {
        return com.jygame.shouyou.R.id.fl_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return com.jygame.shouyou.R.layout.fragment_wall_list;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        init();
    }

    private void init(){
        activity = (BaseActivity) getActivity();
        initActionBackBarAndTitle("游戏安利墙");
        actionView = findViewById(R.id.action_text);
        actionView.setVisibility(View.GONE);
        presenter = new GameListApi();
        initList();
        refreshData();
    }

    private void initList(){
        // Runs again after each refresh's first page, so the adapter is rebuilt over the list that
        // jumpEvent indexes; the listener is set again each time as well.
        adapter = new GameWallAdapter(activity, tempData, (areaType, position) -> jumpEvent(areaType, position));
        customRecyclerView = findViewById(com.jygame.shouyou.R.id.recycler_view);
        customRecyclerView.setAdapter(adapter, new LinearLayoutManager(activity));
        customRecyclerView.setListener(new CustomRecyclerView.OnCustomRecyclerListener() {
            @Override
            public void onRefresh() {
                page = 1;
                pageEnd = false;
                // Nulling tempData sends the next success down the replace branch and keeps
                // jumpEvent from indexing the old rows.
                tempData = null;
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Once a short page has arrived, load-more does nothing until a refresh clears
                // pageEnd.
                if(!pageEnd){
                    page ++;
                    refreshData();
                }
            }

            @Override
            public void onScrolled(int dis) {

            }
        });
    }

    private void refreshData(){
        presenter.getGameWall(page, new GameListApi.GameWallCallback() {

            @Override
            public void onStart() {
                // State 0 marks the start of a request; success sets 1 and failure sets 2.
                customRecyclerView.setLoadState(0);
            }

            @Override
            public void onSuccess(List<GameWallItem> data) {
                // Replace branch: an empty first page shows the empty state and anything else
                // shows the content; either way the list gets a new adapter.
                if(null == tempData || tempData.size() == 0){
                    tempData = data;
                    if(null == tempData || tempData.size() == 0){
                        showEmptyData("2");
                    }else{
                        showSuccess();
                    }
                    initList();
                }else{
                    // Append branch adds the page into the list the current adapter was built
                    // with, and notifyDataSetChanged below redraws it.
                    tempData.addAll(data);
                }

                if (null == data || data.size() < PAGE_SIZE) {
                    pageEnd = true;
                }
                customRecyclerView.setLoadState(1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // A failed page is asked for again by the next load-more.
                if (page > 1) {
                    page--;
                }
                showErrorTag1();
                customRecyclerView.setLoadState(2);
            }
        });
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // Same reset as pull-to-refresh: back to page 1 with paging reopened and the old rows
        // dropped.
        page = 1;
        pageEnd = false;
        tempData = null;
        refreshData();
    }


    private void jumpEvent(GameWallAdapter.AreaType areaType, int position) {
        // position indexes tempData, which relies on the adapter being built over that same list.
        // While a refresh is loading, tempData is null and the old rows take no taps.
        if (tempData == null) {
            return;
        }
        GameWallItem item = tempData.get(position);
        switch (areaType) {
            case COMMENT_AREA:
            case COMMENT_NUM_AREA:
                start(CommentDetailFragment.newInstance(item.cid, -1));
                break;
            case GAME_AREA:  // 游戏简介
                goGameDetail(item.gameId, item.type);
                break;
            case USER_AREA:
                startFragment(CommunityUserFragment.newInstance(item.userInfo.uid));
                break;

            case UP_AREA:
                // Only a logged-in user can like, and only once per item; meLike 0 means not yet
                // liked. The flag is set at the tap, so a second tap sends no second like, and a
                // failure clears it again.
                if (checkLogin() && item.meLike == 0) {
                    item.meLike = 1;
                    presenter.like(item.cid, new GameListApi.GameLikeCallback() {
                        @Override
                        public void onSuccess() {
                            // The tapped item is updated even if a refresh has replaced the list
                            // since. The count rises only after the server accepts the like, and
                            // only that row is redrawn.
                            ++item.likeCount;
                            adapter.notifyItemChanged(position, item);
                        }

                        @Override
                        public void onError(String msg) {
                            item.meLike = 0;
                            ToastUtil.showMessage("点赞失败："+msg);
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                }
                break;
        }
    }
}
