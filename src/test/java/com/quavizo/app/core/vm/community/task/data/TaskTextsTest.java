/*
 * Checks the task-status text and background styling, and the coupon threshold wording for zero,
 * empty and null amounts.
 */
package com.quavizo.app.core.vm.community.task.data;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskTextsTest {

    @Test
    public void taskStatusSetsTextColourAndFill() {
        TaskCenterInfo info = new TaskCenterInfo();
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // Each row holds a status, the expected text colour and the expected fill; a fill of 0 is
        // fully transparent, so statuses 0 and -1 share orange text and no fill.
        int[][] cases = {{1, 0xff9b9b9b, 0xfff2f2f2}, {0, 0xffff8f19, 0}, {-1, 0xffff8f19, 0}};
        String[] texts = {"已完成", "待完成", "未完成"};
        for (int i = 0; i < cases.length; i++) {
            // The same TextView is reused, so each call must replace the background set by the
            // previous case.
            info.setView(view, cases[i][0], 4f, 2);
            assertEquals(texts[i], view.getText().toString());
            assertEquals(texts[i], info.getString(cases[i][0]));
            assertEquals(cases[i][1], view.getCurrentTextColor());
            assertEquals(cases[i][2], ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
        }
    }

    @Test
    public void signCouponThresholdText() {
        // Empty, null and "0.00" all mean no threshold, but "0" is shown as a threshold of 0 yuan,
        // so the match is on the exact string.
        assertEquals("无金额限制可用", SignInfo.getString(""));
        assertEquals("无金额限制可用", SignInfo.getString(null));
        assertEquals("无金额限制可用", SignInfo.getString("0.00"));
        assertEquals("单笔充值满0元可用", SignInfo.getString("0"));
        assertEquals("单笔充值满100元可用", SignInfo.getString("100"));
    }
}
