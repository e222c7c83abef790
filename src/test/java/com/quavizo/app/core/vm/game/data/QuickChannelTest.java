/*
 * Checks the two discount channels built from a game's discount values. Each channel's text must
 * carry exactly one colour span, reported as start-end and ARGB hex. The channel's title, button
 * and type are checked alongside.
 */
package com.quavizo.app.core.vm.game.data;

import android.text.style.ForegroundColorSpan;

import com.quavizo.app.core.data.model.game.NewAgeGameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QuickChannelTest {

    private static String span(QuickChannel channel) {
        // Fails unless exactly one ForegroundColorSpan exists, then reports it as "start-end
        // #argb".
        ForegroundColorSpan[] spans = channel.spannableString.getSpans(0, channel.spannableString.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        return channel.spannableString.getSpanStart(spans[0]) + "-" + channel.spannableString.getSpanEnd(spans[0])
                + " #" + Integer.toHexString(spans[0].getForegroundColor());
    }

    @Test
    public void discountChannelsColourTheDiscountText() {
        NewAgeGameData game = new NewAgeGameData();
        game.discount = 3.5f;
        game.flashDiscount = 0.5f;

        QuickChannel auto = QuickChannel.getType5(game);
        assertEquals("游戏内直充享3.5折优惠", auto.spannableString.toString());
        // In "游戏内直充享3.5折优惠" characters 6 to 9 are "3.5折"; the end index 10 is exclusive.
        assertEquals("6-10 #ffff8f19", span(auto));
        assertEquals("自动折扣：|省钱攻略|5", auto.title + "|" + auto.btn + "|" + auto.type);

        QuickChannel flash = QuickChannel.getType6(game);
        assertEquals("充值限时享0.5折(原3.5折)，", flash.spannableString.toString());
        // In the flash text the span 5-9 covers only "0.5折"; the original discount in parentheses
        // stays uncoloured.
        assertEquals("5-9 #ffea20dd", span(flash));
        assertEquals("限时折扣：|省钱攻略|6", flash.title + "|" + flash.btn + "|" + flash.type);
    }
}
