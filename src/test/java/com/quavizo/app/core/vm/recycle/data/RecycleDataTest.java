/*
 * Checks that getTime turns seconds into hours and minutes with leftover seconds dropped: 3725 is
 * 1 h 2 min 5 s, giving "01:02"; 59 gives "00:00"; 360000 is 100 hours, giving "100:00" with no
 * wrap.
 */
package com.quavizo.app.core.vm.recycle.data;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RecycleDataTest {
    @Test
    public void timeIsHoursAndMinutesWithoutACapOnHours() {
        RecycleData data = new RecycleData();
        assertEquals("01:02", data.getTime(3725));
        assertEquals("00:00", data.getTime(59));
        assertEquals("100:00", data.getTime(360000));
    }
}
