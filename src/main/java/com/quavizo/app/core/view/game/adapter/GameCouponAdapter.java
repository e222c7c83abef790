/*
 * Shows voucher rows in a RecyclerView and sends every button tap to the page through Callback, so
 * claiming or exchanging happens outside the adapter. The isMarket flag is fixed at construction
 * and switches every row to the exchange label. Otherwise each item's status decides between a
 * claimed button and a claimable one. The list is kept by reference, so the page must call the
 * notify methods after changing it.
 */
package com.quavizo.app.core.view.game.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.core.vm.game.data.GameTicket;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 代金券列表的行；按钮交给页面处理（游戏券领取，平台券去积分商城兑换）
 */
public class GameCouponAdapter extends RecyclerView.Adapter<GameCouponAdapter.Holder> {

    public interface Callback {
        void onAction(GameTicket.Item item);
    }

    private final List<GameTicket.Item> list;
    /**
     * When true, status is ignored and every button reads 去兑换 in the active style.
     */
    private final boolean isMarket;
    private final Callback callback;

    public GameCouponAdapter(List<GameTicket.Item> list, boolean isMarket, Callback callback) {
        this.list = list;
        this.isMarket = isMarket;
        this.callback = callback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GameTicket.Item item = list.get(position);
        // The pattern 0.## drops trailing zeros and keeps at most two decimals: 10.0 shows as ¥10,
        // 9.5 as ¥9.5 and 9.456 as ¥9.46.
        holder.amount.setText("¥" + new DecimalFormat("0.##").format(item.amount));
        holder.useCdt.setText(item.use_cdt);
        holder.range.setText(item.range);
        holder.expiry.setText(item.expiry);
        // status 1：当前用户已领取
        boolean got = !isMarket && item.status == 1;
        holder.action.setText(isMarket ? "去兑换" : got ? "已领取" : "领取");
        // Only a claimed item gets the grey text and the dark grey background. A market row is
        // never grey, even when its status is 1.
        holder.action.setTextColor(got ? 0xffd6d6d6 : Color.WHITE);
        holder.action.setBackgroundResource(got ? R.drawable.shape_btn_gradient_gray_dark : R.drawable.shape_btn_gradient_default);
        // The listener is reset on every bind, so a recycled view fires for its current item.
        // Claimed rows still call back, so the callback has to handle them.
        holder.action.setOnClickListener(v -> callback.onAction(item));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter rather than a crash.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView amount;
        final TextView useCdt;
        final TextView range;
        final TextView expiry;
        final TextView action;

        Holder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.tv_coupon_amount);
            useCdt = itemView.findViewById(R.id.tv_coupon_cdt);
            range = itemView.findViewById(R.id.tv_coupon_range);
            expiry = itemView.findViewById(R.id.tv_coupon_expiry);
            action = itemView.findViewById(R.id.tv_coupon_action);
        }
    }
}
