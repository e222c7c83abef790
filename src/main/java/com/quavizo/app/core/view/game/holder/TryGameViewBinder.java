package com.quavizo.app.core.view.game.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.jygame.shouyou.R;
import com.quavizo.app.base.adapter.BaseItemBinder;
import com.quavizo.app.base.adapter.BaseViewHolder;
import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;

/**
 * 试玩: bound on the detail list, which never adds an item of this type; the item has no fields
 * to show.
 */
public class TryGameViewBinder extends BaseItemBinder<TryGameItemVo.DataBean, BaseViewHolder> {

    public TryGameViewBinder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull BaseViewHolder holder, @NonNull TryGameItemVo.DataBean item) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_try;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }
}
