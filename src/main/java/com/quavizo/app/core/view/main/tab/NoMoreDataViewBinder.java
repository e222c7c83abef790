/*
 * Supplies the end-of-list footer row to the base adapter. The layout id tells it what to inflate,
 * and a plain BaseViewHolder wraps the view.
 */
package com.quavizo.app.core.view.main.tab;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.jygame.shouyou.R;
import com.quavizo.app.base.adapter.BaseItemBinder;
import com.quavizo.app.base.adapter.BaseViewHolder;
import com.quavizo.app.core.data.model.nodata.NoMoreDataVo;

/**
 * The "no more" footer at the end of a list.
 */
public class NoMoreDataViewBinder extends BaseItemBinder<NoMoreDataVo, BaseViewHolder> {

    public NoMoreDataViewBinder(Context context) {
        super(context);
    }

    /**
     * Nothing from the NoMoreDataVo is shown, so every footer row looks as it did when inflated.
     */
    @Override
    protected void bindItem(@NonNull BaseViewHolder holder, @NonNull NoMoreDataVo item) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_no_more_data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }
}
