/*
 * Draws the user's trial-game rows from a list held by reference, so the owner updates that list
 * and then notifies the adapter. Each row shows the icon, the name, and the trial end date built
 * from endtime. Taps go to the base adapter's listener with the row's current position.
 */
package com.quavizo.app.core.view.tryplay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.core.vm.tryplay.data.TryGameItem;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.utils.StringUtils;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.List;

/**
 * 我的试玩的列表行：游戏图标、名称、试玩截止日期。列表为 null 时没有行。
 */
public class MyTryGameAdapter extends CustomRecyclerView.ItemAdapter {

    private final List<TryGameItem.GameItem> dataList;

    public MyTryGameAdapter(List<TryGameItem.GameItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TryGameItem.GameItem item = dataList.get(position);
        View row = holder.itemView;
        ImageLoader.loadImage(row.getContext(), item.gameicon, row.findViewById(R.id.iv_game_icon), R.mipmap.ic_placeholder);
        ((TextView) row.findViewById(R.id.tv_game_name)).setText(item.gamename);
        ((TextView) row.findViewById(R.id.tv_end_time)).setText("试玩截止至" + StringUtils.formatTime(item.endtime * 1000L, "MM月dd日"));
        row.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_try_game, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so only the footer slot can remain.
        int size = dataList == null ? 0 : dataList.size();
        return isFootViewShow ? size + 1 : size;
    }
}
