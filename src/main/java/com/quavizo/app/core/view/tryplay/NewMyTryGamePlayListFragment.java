/*
 * Shows the logged-in user's trial games in a single list that does not page. initView creates the
 * presenter, builds an adapter over the still-null list and then fetches. Each successful fetch
 * stores the returned list and runs initData again, which rebuilds the adapter over it. reloadData
 * first empties the current list in place and then fetches again. A row click opens the trial's
 * detail page by tid.
 */
package com.quavizo.app.core.view.tryplay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.tryplay.adapter.MyTryGameAdapter;
import com.quavizo.app.core.vm.tryplay.presenter.TryGamePresenter;
import com.quavizo.app.core.vm.tryplay.data.TryGameItem;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.List;

public class NewMyTryGamePlayListFragment extends BaseFragment {

    private CustomRecyclerView customRecyclerView;

    private MyTryGameAdapter adapter;
    private TryGamePresenter tryGamePresenter;

    /**
     * This is null until the first successful fetch, and each fetch then replaces it with the
     * response list. The adapter holds whatever reference initData saw, which is why initData runs
     * again after every fetch.
     */
    private List<TryGameItem.GameItem> dataList;

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * This finds the recycler view and binds a new adapter and listener over the current dataList.
     * It must run before reloadData or onSuccess use adapter.
     */
    private void initData() {

        customRecyclerView = findViewById(R.id.recycler_view);
        adapter = new MyTryGameAdapter(dataList);
        customRecyclerView.setAdapter(adapter, new LinearLayoutManager(activity));
        customRecyclerView.setListener(new CustomRecyclerView.OnItemListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void reload() {
                reloadData();
            }

            @Override
            public void onItemClick(int index) {
                Log.e("index",""+index);
                // A negative index is ignored.
                if (index > -1) {
                    TryGameItem.GameItem item = dataList.get(index);
                    startFragment(NewTryGameDetailFragment.newInstance(item.tid));
                }
            }
        });

    }

    /**
     * 创建Fragment
     */
    public static NewMyTryGamePlayListFragment newInstance() {
        NewMyTryGamePlayListFragment fragment = new NewMyTryGamePlayListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void refreshData() {
        if (UserManager.getInstance().isLogin()) {
            // Nothing is requested unless UserManager.getInstance().isLogin() is true.
            tryGamePresenter.getMyTrials( new TryGamePresenter.MyTrialsCallback() {
                @Override
                public void onStart() {
                    customRecyclerView.setLoadState(0);
                }

                @Override
                public void onError(String msg) {
                    ToastUtil.error(msg);
                    showErrorTag1();
                    customRecyclerView.setLoadState(2);
                }

                @Override
                public void onSuccess(List<TryGameItem.GameItem> list) {
                    dataList = list;
                    // A null or empty result shows the empty state, but initData below still
                    // rebuilds the adapter over that result.
                    if (dataList == null || dataList.size() == 0) {
                        showEmptyData("1");
                    } else {
                        showSuccess();
                    }

                    initData();
                    customRecyclerView.setLoadState(1);
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * The current list is cleared and the view updated before the new fetch, so old rows do not
     * stay visible while it runs.
     */
    private void reloadData() {
        if (dataList != null) {
            dataList.clear();
        }
        adapter.notifyDataSetChanged();
        refreshData();
    }


    @Override
    public int getContentResId() {
        return R.id.content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_try_play_my;
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadData();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        reloadData();
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("我的试玩");
        tryGamePresenter = new TryGamePresenter();
        // initData runs first so adapter already exists when refreshData's callback or a reload
        // uses it.
        initData();
        refreshData();

    }

}
