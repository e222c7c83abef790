/*
 * Binds one trial game row: the icon loaded with a placeholder, the name, and the trial's end date
 * formatted from a seconds timestamp.
 */
package com.quavizo.app.core.view.game.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.adapter.BaseItemBinder;
import com.quavizo.app.base.adapter.BaseViewHolder;
import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.utils.StringUtils;

/**
 * 试玩: the game's icon, name and the trial's end date, as the my-trials rows show them.
 */
public class TryGameViewBinder extends BaseItemBinder<TryGameItemVo.DataBean, BaseViewHolder> {

    public TryGameViewBinder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull BaseViewHolder holder, @NonNull TryGameItemVo.DataBean item) {
        ImageLoader.loadImage(mContext, item.gameicon, holder.findViewById(R.id.iv_game_icon), R.mipmap.ic_placeholder);
        ((TextView) holder.findViewById(R.id.tv_game_name)).setText(item.gamename);
        ((TextView) holder.findViewById(R.id.tv_end_time)).setText("试玩截止至" + StringUtils.formatTime(item.endtime * 1000L, "MM月dd日"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_try_game;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }
}
