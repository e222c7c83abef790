/*
 * Checks StringUtils.formatTime on epoch milliseconds with a given pattern, and formatCount, which
 * switches to tenths of 万 from 10000.
 */
package com.quavizo.app.utils;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class StringUtilsTest {
    @Test
    public void timesFormatWithThePatternAndLargeCountsInTenThousands() {
        TimeZone saved = TimeZone.getDefault();
        // Pinned to UTC+8 so the expected strings hold on any machine; the finally restores the
        // default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2023-11-15 06:13", StringUtils.formatTime(1_700_000_000L * 1000L, "yyyy-MM-dd HH:mm"));
            assertEquals("11月15日", StringUtils.formatTime(1_700_000_000L * 1000L, "MM月dd日"));
        } finally {
            TimeZone.setDefault(saved);
        }
        assertEquals("9999", StringUtils.formatCount(9999));
        assertEquals("1.0万", StringUtils.formatCount(10000));
        assertEquals("1.2万", StringUtils.formatCount(12345));
    }
}
