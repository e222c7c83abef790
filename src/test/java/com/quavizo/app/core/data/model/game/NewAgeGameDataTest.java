/*
 * Checks NewAgeGameData's count texts and how it picks a discount label from the game type, the
 * flash flag and the hide flag.
 */
package com.quavizo.app.core.data.model.game;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewAgeGameDataTest {

    private static NewAgeGameData game(String json) {
        return new Gson().fromJson(json, NewAgeGameData.class);
    }

    @Test
    public void countTextsAndDiscountRules() {
        NewAgeGameData data = game("{\"play_count\":12345,\"reserve_count\":25600}");
        // Counts of 10000 and above are given in ten-thousands with one decimal and no unit: 12345
        // gives 1.2, and 25600 gives 2.6.
        assertEquals("1.2", data.getPlayCountStr());
        // isOver is read only after the getter has run, so the getter is expected to set it. A
        // count of 9999 stays as it is and clears the flag.
        assertTrue(data.isOver);
        assertEquals("2.6", data.getReserveCountStr());
        data.play_count = 9999;
        assertEquals("9999", data.getPlayCountStr());
        assertFalse(data.isOver);

        assertEquals(NewAgeGameData.SELF_DISCOUNT, game("{\"game_type\":2}").showDiscount());
        assertEquals(NewAgeGameData.LIMIT_DISCOUNT, game("{\"game_type\":2,\"is_flash\":1}").showDiscount());
        assertEquals(NewAgeGameData.NO_DISCOUNT, game("{\"game_type\":2,\"is_flash\":1,\"hide_discount_label\":1}").showDiscount());
        // game_type 1 shows no discount even when is_flash is set.
        assertEquals(NewAgeGameData.NO_DISCOUNT, game("{\"game_type\":1,\"is_flash\":1}").showDiscount());
    }
}
