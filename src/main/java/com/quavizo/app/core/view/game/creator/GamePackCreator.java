/*
 * Inflates one row per gift pack straight into a LinearLayout, with no recycling. Calling it twice
 * on the same container appends duplicates unless the caller clears the container first. Each row
 * shows the pack's name, content and cost, and its button is chosen from the card type and the
 * stock. Taps go to the OnPackClickListener passed in.
 */
package com.quavizo.app.core.view.game.creator;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.utils.ColorUtil;

import java.util.List;

/**
 * 礼包列表的行：每个礼包一行加入容器，按钮规则同 GamePackageDetailFragment
 */
public class GamePackCreator {

    /**
     * onItemClick 点击行，onExchange 兑换，onTaoHao 淘号
     */
    public interface OnPackClickListener {
        void onItemClick(GameCardPack.Item item);

        void onExchange(GameCardPack.Item item);

        void onTaoHao(GameCardPack.Item item);
    }

    /**
     * 快捷通道「最新开服」的打开监听（QuickChannel.open）
     */
    public interface OnOpenListener {
    }

    /**
     * Used only as the inflater's context.
     */
    private final Activity activity;

    public GamePackCreator(Activity activity, BaseFragment fragment) {
        this.activity = activity;
    }

    /**
     * @param paid true 充值礼包（活动兑换），false 普通礼包（积分兑换）
     */
    public void createPackRows(LinearLayout container, List<GameCardPack.Item> list, boolean paid,
                               OnPackClickListener listener) {
        // An empty list adds nothing, and a null list throws.
        for (GameCardPack.Item item : list) {
            View row = LayoutInflater.from(activity).inflate(R.layout.item_game_pack, container, false);
            ((TextView) row.findViewById(R.id.tv_pack_name)).setText(item.cardname);
            ((TextView) row.findViewById(R.id.tv_pack_content)).setText(item.cardcontent);
            TextView need = row.findViewById(R.id.tv_pack_need);
            // Paid packs show an activity label instead of a point cost. For other packs, zero
            // points reads 免费领取, and 50 points reads 50积分.
            if (paid) {
                need.setText("活动期间" + item.label);
            } else {
                need.setText(item.need_jifen == 0 ? "免费领取" : item.need_jifen + "积分");
            }
            TextView action = row.findViewById(R.id.tv_pack_action);
            // When stock is gone the button depends on card_type: type 1 still offers 淘号, while
            // any other type is finished and only shows a toast. With stock left, every type gets
            // 兑换.
            if (item.card_type != 1 && item.cardkucun == 0) {
                action.setText("领完");
                action.setTextColor(ColorUtil.getColor(R.color.color_d6d6d6));
                action.setBackgroundResource(R.drawable.shape_btn_gradient_gray_dark);
                action.setOnClickListener(v -> ToastUtil.info("礼包已经领完请领取其他礼包"));
            } else if (item.cardkucun == 0) {
                action.setText("淘号");
                action.setTextColor(ColorUtil.getColor(R.color.white));
                action.setBackgroundResource(R.drawable.shape_btn_gradient_default);
                action.setOnClickListener(v -> listener.onTaoHao(item));
            } else {
                action.setText("兑换");
                action.setTextColor(ColorUtil.getColor(R.color.white));
                action.setBackgroundResource(R.drawable.shape_btn_gradient_default);
                action.setOnClickListener(v -> listener.onExchange(item));
            }
            // A tap outside the button opens the item whatever its stock.
            row.setOnClickListener(v -> listener.onItemClick(item));
            container.addView(row);
        }
    }
}
