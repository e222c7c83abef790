/*
 * Shows one page of the server list. The game_type from the arguments is sent with
 * GameRequest.getServerList, the answer replaces dataList, and the inner adapter draws rows from
 * that same list. Loading starts in initView and runs again on pull-to-refresh or the state view's
 * retry. Each run is a full reload, because no further pages are fetched. Success, empty and
 * failure each switch both the page state and the list's load state, and a row tap opens the game
 * detail for the item at that position.
 */
package com.quavizo.app.core.view.server;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.game.holder.ServerListViewBinder;
import com.quavizo.app.core.vm.game.data.GameServerItem;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.network.request.BaseRequest;
import com.quavizo.app.network.request.GameRequest;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开服表的一页（一种游戏类型）：这类游戏的区服按开服时间排列，点击打开游戏详情。
 * 是 ServerChildFragment 的子页面，没有自己的标题栏
 */
public class ServerPagerFragment extends BaseFragment {

    private CustomRecyclerView recyclerView;
    private final ServerAdapter adapter = new ServerAdapter();
    /**
     * Shared by the fragment and its adapter. Only initData's success path changes it, clearing
     * the list before adding to it.
     */
    private final List<GameServerItem> dataList = new ArrayList<>();

    /**
     * @param game_type 1 BT, 2 折扣, 3 H5
     */
    public static ServerPagerFragment newInstance(int game_type) {
        ServerPagerFragment fragment = new ServerPagerFragment();
        Bundle args = new Bundle();
        args.putInt("game_type", game_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_custom;
    }

    @Override
    public int getContentResId() {
        return R.id.list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = findViewById(R.id.list);
        recyclerView.setAdapter(adapter, new LinearLayoutManager(activity));
        recyclerView.setListener(new CustomRecyclerView.OnCustomRecyclerListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onItemClick(int position) {
                GameServerItem item = dataList.get(position);
                // Uses the item's own game_type, not the page's argument.
                goGameDetail(item.gameid, item.game_type);
            }
        }, false);
        // The loading state shows only for the first load; pull-to-refresh reloads without it.
        showLoading();
        initData();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // A retry from the state view reloads the same game type.
        initData();
    }

    private void initData() {
        // Reads game_type from the arguments on every call, so the fragment must come from
        // newInstance. Without arguments, getArguments() returns null and this call fails.
        new GameRequest().getServerList(getArguments().getInt("game_type"), new BaseRequest.Callback<List<GameServerItem>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<GameServerItem> data) {
                recyclerView.setLoadState(1);
                // A null or empty answer shows the empty state and returns before dataList or the
                // adapter is touched.
                if (data == null || data.isEmpty()) {
                    showEmptyData("1");
                    return;
                }
                // Clearing before adding makes a refresh replace the rows instead of appending to
                // them.
                dataList.clear();
                dataList.addAll(data);
                adapter.notifyDataSetChanged();
                showSuccess();
            }

            @Override
            public void onFailure(String msg) {
                // The failure path leaves dataList and the adapter as they were.
                recyclerView.setLoadState(2);
                showErrorTag1();
                ToastUtil.error(msg);
            }
        });
    }

    /**
     * 一行：游戏图标、名称，区服名与开服时间
     */
    private class ServerAdapter extends CustomRecyclerView.ItemAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_more, parent, false)) {
            };
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            GameServerItem item = dataList.get(position);
            View row = holder.itemView;
            ImageLoader.loadIcon(activity, item.gameicon, row.findViewById(R.id.iv_game_icon));
            ((TextView) row.findViewById(R.id.tv_game_name)).setText(item.gamename);
            ((TextView) row.findViewById(R.id.tv_game_intro)).setText(ServerListViewBinder.serverLine(item));
            row.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // One extra slot for the footer when the base adapter shows it.
            return isFootViewShow ? dataList.size() + 1 : dataList.size();
        }
    }
}
