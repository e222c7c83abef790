/*
 * Binds a single list item that holds every card of a game, and rebuilds the card rows inside it
 * on each bind. The claim, pick-up and purchase requests go to the GameDetailSubFragment stored on
 * the item view under tag_fragment. That tag must therefore be set before a row can be tapped.
 */
package com.quavizo.app.core.view.game.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.adapter.BaseItemBinder;
import com.quavizo.app.base.adapter.BaseViewHolder;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.detail.GameCardListVo;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.view.sub.GameDetailSubFragment;
import com.quavizo.app.utils.ColorUtil;

/**
 * 点卡: one row per card. Its button claims the code, or picks up a used one (淘号) once the
 * stock is gone, as the gift-pack page does; a tap on the row opens the card's purchase page.
 */
public class CardListViewBinder extends BaseItemBinder<GameCardListVo, BaseViewHolder> {

    public CardListViewBinder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull BaseViewHolder holder, @NonNull GameCardListVo item) {
        // Read once per bind and captured by the click lambdas below, so the tag must hold the
        // page fragment by the time a row is tapped.
        GameDetailSubFragment fragment = (GameDetailSubFragment) holder.itemView.getTag(R.id.tag_fragment);
        LinearLayout list = holder.findViewById(R.id.ll_card_list);
        // Clearing first stops a rebound recycled view from keeping the previous item's rows.
        list.removeAllViews();
        for (GameInfoVo.CardlistBean card : item.getCardlist()) {
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_game_card, list, false);
            ((TextView) row.findViewById(R.id.tv_card_name)).setText(card.cardname);
            ((TextView) row.findViewById(R.id.tv_card_content)).setText(card.cardcontent);
            ((TextView) row.findViewById(R.id.tv_card_stock)).setText("剩余：" + card.cardkucun);
            TextView action = row.findViewById(R.id.tv_card_action);
            // Three cases: card_type 1 with no stock offers 淘号, any other type with no stock is
            // 领完, and any stock left gives 领取.
            if (card.card_type != 1 && card.cardkucun == 0) {
                action.setText("领完");
                action.setTextColor(ColorUtil.getColor(R.color.color_d6d6d6));
                action.setBackgroundResource(R.drawable.shape_btn_gradient_gray_dark);
                action.setOnClickListener(v -> ToastUtil.info("礼包已经领完请领取其他礼包"));
            } else if (card.cardkucun == 0) {
                action.setText("淘号");
                action.setTextColor(ColorUtil.getColor(R.color.white));
                action.setBackgroundResource(R.drawable.shape_btn_gradient_default);
                action.setOnClickListener(v -> fragment.getTaoCardInfo(card.cardid));
            } else {
                action.setText("领取");
                action.setTextColor(ColorUtil.getColor(R.color.white));
                action.setBackgroundResource(R.drawable.shape_btn_gradient_default);
                action.setOnClickListener(v -> fragment.getCardInfo(card.cardid));
            }
            // A row tap opens the purchase page in every stock state, including 领完.
            row.setOnClickListener(v -> fragment.payCardInfo(card));
            list.addView(row);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_card_list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }
}
