/*
 * Puts the item's benefit text into a single text view; the layout id and a plain BaseViewHolder
 * are all this binder adds beyond that.
 */
package com.quavizo.app.core.view.game.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.adapter.BaseItemBinder;
import com.quavizo.app.base.adapter.BaseViewHolder;
import com.quavizo.app.core.data.model.game.detail.GameWelfareVo;

/**
 * 福利
 */
public class WelfareViewBinder extends BaseItemBinder<GameWelfareVo, BaseViewHolder> {

    public WelfareViewBinder(Context context) {
        super(context);
    }

    /**
     * There is no empty check here, unlike the rebate binder: the view stays visible even when the
     * text is empty or null.
     */
    @Override
    protected void bindItem(@NonNull BaseViewHolder holder, @NonNull GameWelfareVo item) {
        ((TextView) holder.findViewById(R.id.tv_welfare_content)).setText(item.getBenefit_content());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_welfare;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }
}
