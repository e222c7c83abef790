/*
 * Binds collected trade goods into rows of a CustomRecyclerView, which supplies the click listener
 * and the footer flag this adapter reads. Each row loads the goods picture and sets the title. It
 * shows an off-sale label for certain statuses and reports taps by adapter position.
 */
package com.quavizo.app.core.view.game.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoVo;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.List;

/**
 * 商品收藏的列表行：商品图、标题；状态 -2/-1/1/2 的商品标为已下架
 */
public class TradeCollectAdapter extends CustomRecyclerView.ItemAdapter {

    private final List<TradeGoodInfoVo> dataList;
    private final Activity activity;

    public TradeCollectAdapter(List<TradeGoodInfoVo> dataList, Activity activity) {
        this.dataList = dataList;
        this.activity = activity;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TradeGoodInfoVo good = dataList.get(position);
        View row = holder.itemView;
        ImageLoader.loadImage(activity, good.getGoods_pic(), row.findViewById(R.id.iv_goods_pic), R.mipmap.ic_placeholder);
        ((TextView) row.findViewById(R.id.tv_goods_title)).setText(good.getGoods_title());
        int status = good.getGoods_status();
        // Status 0, or any value other than the four listed, leaves the label hidden.
        boolean offSale = status == -2 || status == -1 || status == 1 || status == 2;
        row.findViewById(R.id.tv_goods_status).setVisibility(offSale ? View.VISIBLE : View.GONE);
        // getAdapterPosition is read at tap time, so the index stays correct after rows move. It
        // can be NO_POSITION (-1) while the row is being removed.
        row.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_collect, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted for the footer while isFootViewShow is set. For example, 10
        // goods give 11 rows.
        return isFootViewShow ? dataList.size() + 1 : dataList.size();
    }
}
