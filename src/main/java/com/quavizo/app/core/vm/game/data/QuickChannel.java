/*
 * Builds display rows for a game page's quick-channel strip. Each static factory returns a fresh
 * instance with a type number from 1 to 6, and that number decides which fields are filled. Types
 * 1 to 4 set plain title, content and button text plus type-specific extras. Types 5 and 6 instead
 * put a coloured SpannableString in spannableString and leave content null. Whoever renders a row
 * must switch on type to know which fields to read.
 */
package com.quavizo.app.core.vm.game.data;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.jygame.shouyou.R;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;
import com.quavizo.app.core.view.game.creator.GamePackCreator;
import com.quavizo.app.utils.ColorUtil;

/**
 * @Description 快捷通道
 */
public class QuickChannel {

    /**
     * Type 1 is the only type that carries a click listener. The passed title becomes the content
     * line after the fixed label.
     */
    public static QuickChannel getType1(String title, GamePackCreator.OnOpenListener openListener) {
        QuickChannel mQuickChannel = new QuickChannel();
        mQuickChannel.title = "最新开服：";
        mQuickChannel.content = title;
        mQuickChannel.btn = "更多新服";
        mQuickChannel.open = openListener;
        mQuickChannel.type = 1;
        return mQuickChannel;
    }

    /**
     * Type 2 keeps the whole trial item in trial_info for the row to use.
     */
    public static QuickChannel getType2(TryGameItemVo.DataBean item) {
        QuickChannel mQuickChannel = new QuickChannel();
        mQuickChannel.title = "试玩有奖：";
        mQuickChannel.content = "试玩最高奖积分";
        mQuickChannel.type = 2;
        mQuickChannel.btn = "立即参与";
        mQuickChannel.trial_info = item;
        return mQuickChannel;
    }


    /**
     * tempNumber holds the trial count.
     */
    public static QuickChannel getType3(int trialCount) {
        QuickChannel mQuickChannel = new QuickChannel();
        mQuickChannel.title = "试玩有奖：";
        mQuickChannel.content = "参加试玩，边玩边赚";
        mQuickChannel.type = 3;
        mQuickChannel.btn = "立即参与";
        mQuickChannel.tempNumber = trialCount;
        return mQuickChannel;
    }

    /**
     * The time is stored in tempNumber and the type string in tempStringData.
     */
    public static QuickChannel getType4(int time, String type) {
        QuickChannel mQuickChannel = new QuickChannel();
        mQuickChannel.title = "申请返利：";
        mQuickChannel.content = "自助奖励申请通道";
        mQuickChannel.type = 4;
        mQuickChannel.tempNumber = time;
        mQuickChannel.tempStringData = type;
        mQuickChannel.btn = "立即申请";
        return mQuickChannel;
    }

    /**
     * The span starts at offset 6 because the fixed prefix is six characters long. For example, a
     * discount of 8.5 gives "8.5折", which has length 4, so the highlighted range is 6 to 10.
     * Changing the prefix text means changing that offset too.
     */
    public static QuickChannel getType5(NewAgeGameData item) {
        QuickChannel mQuickChannel = new QuickChannel();
        mQuickChannel.title = "自动折扣：";
        StringBuilder content = new StringBuilder();
        content.append("游戏内直充享");
        String replaceFirst = item.discount + "折";
        content.append(replaceFirst);
        content.append("优惠");
        mQuickChannel.spannableString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(ColorUtil.getColor(R.color.color_ff8f19));
        mQuickChannel.spannableString.setSpan(span, 6, 6+replaceFirst.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mQuickChannel.type = 5;
        mQuickChannel.btn = "省钱攻略";
        return mQuickChannel;
    }

    /**
     * The prefix here is five characters, so the span starts at 5. For example, flashDiscount 5
     * and discount 8 give "充值限时享5折(原8折)，", with only "5折" (offsets 5 to 7) coloured. The
     * original-discount part stays uncoloured.
     */
    public static QuickChannel getType6(NewAgeGameData item) {
        QuickChannel mQuickChannel = new QuickChannel();
        mQuickChannel.title = "限时折扣：";
        StringBuilder content = new StringBuilder();
        content.append("充值限时享");
        String replaceFirst = item.flashDiscount + "折";
        String temp = "(原"+item.discount + "折)，";
        content.append(replaceFirst);
        content.append(temp);
        mQuickChannel.spannableString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(ColorUtil.getColor(R.color.color_ea20dd));
        mQuickChannel.spannableString.setSpan(span, 5, 5+replaceFirst.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mQuickChannel.type = 6;
        mQuickChannel.btn = "省钱攻略";
        return mQuickChannel;
    }


    /**
     * Set only by getType1; null for every other type.
     */
    public GamePackCreator.OnOpenListener open;
    public String title;
    public String content;
    /**
     * Non-null only for types 5 and 6, which render it in place of content.
     */
    public SpannableString spannableString;
    public TryGameItemVo.DataBean trial_info;
    public int type;
    public String btn;
    /**
     * Holds the trial count for type 3 and the time value for type 4. It stays 0 otherwise.
     */
    public int tempNumber;
    public String tempStringData;

}
