/*
 * Rebuilds one plain TextView per activity inside the item's container on each bind, clearing old
 * lines first so a recycled view does not keep them. Each line is a spannable string: an optional
 * coloured tag prefix, then the title, then an orange marker for flagged items.
 */
package com.quavizo.app.core.view.game.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.adapter.BaseItemBinder;
import com.quavizo.app.base.adapter.BaseViewHolder;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.data.model.game.detail.GameActivityVo;

/**
 * 游戏活动: one line per activity, "[tag] title", with "新" on the newest.
 */
public class GameActivityViewBinder extends BaseItemBinder<GameActivityVo, BaseViewHolder> {

    public GameActivityViewBinder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull BaseViewHolder holder, @NonNull GameActivityVo item) {
        LinearLayout list = holder.findViewById(R.id.ll_activity_list);
        list.removeAllViews();
        for (NewAgeGameData.Activity activity : item.getActivity()) {
            SpannableStringBuilder text = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(activity.tag)) {
                int color;
                // parseColor throws on a null or unrecognised value. Catching the exception falls
                // back to the orange resource, so one bad colour does not break the list.
                try {
                    color = Color.parseColor(activity.tagColor);
                } catch (Exception e) {
                    color = ContextCompat.getColor(mContext, R.color.color_ff8f19);
                }
                text.append("[").append(activity.tag).append("] ");
                // The span runs from 0 to the end of the text so far, which covers only the
                // bracketed tag and its trailing space. For example, tag 热 gives [热] plus a space,
                // so the span is 0 to 4. The title appended next is outside the span because the
                // span is exclusive at its end.
                text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.append(activity.title);
            // Only isLimit equal to 1 adds the marker. start is taken before the append, so the
            // span covers exactly the two characters of " 新".
            if (activity.isLimit == 1) {
                int start = text.length();
                text.append(" 新");
                text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_ff8f19)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView line = new TextView(mContext);
            line.setText(text);
            // setTextSize with one argument is in sp, while the padding below is in raw pixels,
            // not dp.
            line.setTextSize(14);
            line.setPadding(0, 6, 0, 6);
            list.addView(line);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }
}
