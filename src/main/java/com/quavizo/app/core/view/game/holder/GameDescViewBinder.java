/*
 * Binds a game's screenshots and description. The horizontal strip is hidden when there are no
 * screenshots; otherwise it is filled with fixed-size image views created on each bind.
 */
package com.quavizo.app.core.view.game.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.adapter.BaseItemBinder;
import com.quavizo.app.base.adapter.BaseViewHolder;
import com.quavizo.app.core.data.model.game.detail.GameDesVo;
import com.quavizo.app.glide.ImageLoader;

import java.util.List;

/**
 * 简介: the screenshots in a row, then the description.
 */
public class GameDescViewBinder extends BaseItemBinder<GameDesVo, BaseViewHolder> {

    public GameDescViewBinder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull BaseViewHolder holder, @NonNull GameDesVo item) {
        LinearLayout shots = holder.findViewById(R.id.ll_screenshot);
        // Old images are dropped before the new ones are added, so a reused view shows only this
        // item's screenshots.
        shots.removeAllViews();
        List<String> screenshot = item.getScreenshot();
        // Null and empty both hide the strip. The null check below is still needed because the
        // loop would throw on null.
        holder.findViewById(R.id.hsv_screenshot).setVisibility(screenshot == null || screenshot.isEmpty() ? View.GONE : View.VISIBLE);
        if (screenshot != null) {
            // Sizes are in dp and converted with density. For example, at density 2.0 each image
            // is 240 x 426 px with a 16 px gap; the int cast truncates any fraction.
            float density = mContext.getResources().getDisplayMetrics().density;
            for (String url : screenshot) {
                ImageView image = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (120 * density), (int) (213 * density));
                params.rightMargin = (int) (8 * density);
                shots.addView(image, params);
                ImageLoader.loadImage(mContext, url, image, R.mipmap.img_placeholder_v_2);
            }
        }
        ((TextView) holder.findViewById(R.id.tv_game_description)).setText(item.getGame_description());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_desc;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }
}
