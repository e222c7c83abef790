/*
 * Fills two rebate text views from the item, each through the same helper that hides a view when
 * its text is empty.
 */
package com.quavizo.app.core.view.game.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.adapter.BaseItemBinder;
import com.quavizo.app.base.adapter.BaseViewHolder;
import com.quavizo.app.core.data.model.game.detail.GameRebateVo;

/**
 * 返利: the usual rebate and the limited-time one, each shown when there is one.
 */
public class RebateViewBinder extends BaseItemBinder<GameRebateVo, BaseViewHolder> {

    public RebateViewBinder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull BaseViewHolder holder, @NonNull GameRebateVo item) {
        show(holder.findViewById(R.id.tv_rebate_content), item.getRebate_content());
        show(holder.findViewById(R.id.tv_rebate_flash_content), item.getRebate_flash_content());
    }

    /**
     * The text is always set, even when it is empty, so a hidden view holds nothing left over from
     * an earlier item. Null and "" both hide the view.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_rebate;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }
}
