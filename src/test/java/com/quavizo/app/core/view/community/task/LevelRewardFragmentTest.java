/*
 * Checks the monthly level reward page. A user whose level earns rewards sees them listed and can
 * claim once; afterwards the button is disabled, and a reopened page also shows the reward as
 * claimed. A user whose level earns nothing sees no rows and gets a toast on claiming.
 */
package com.quavizo.app.core.view.community.task;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import com.quavizo.app.Pages;

@RunWith(RobolectricTestRunner.class)
public class LevelRewardFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    private static Fragment open() {
        return Pages.top(Pages.open(new LevelRewardFragment()));
    }

    @Test
    public void theLevelRewardIsShownAndClaimedOnceThisMonth() {
        server.login("player01", "pass1234");
        Fragment page = open();
        TextView action = page.getView().findViewById(R.id.action);
        // The action button stays hidden until the reward data arrives.
        TestServer.await(() -> action.getVisibility() == View.VISIBLE);
        assertEquals("领取本月等级福利", action.getText().toString());
        LinearLayout rows = page.getView().findViewById(R.id.content_layout);
        // Two reward rows are expected for this level, the second being the voucher.
        assertEquals(2, rows.getChildCount());
        assertEquals("代金券", ((TextView) rows.getChildAt(1).findViewById(R.id.reward_title)).getText().toString());

        action.performClick();
        TestServer.await(() -> "本月已领".equals(action.getText().toString()));
        // After a claim the button text changes and the button can no longer be clicked, while the
        // reward rows stay as they were.
        assertFalse(action.isEnabled());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows.getChildCount());

        // Opening a new page shows that the claimed state comes from the server, not from the
        // earlier page.
        TextView again = open().getView().findViewById(R.id.action);
        TestServer.await(() -> "本月已领".equals(again.getText().toString()));
    }

    @Test
    public void aLevelThatReachesNoRewardCannotClaim() {
        server.login("player03", "play9012");
        Fragment page = open();
        TextView action = page.getView().findViewById(R.id.action);
        TestServer.await(() -> action.getVisibility() == View.VISIBLE);
        assertEquals(0, ((LinearLayout) page.getView().findViewById(R.id.content_layout)).getChildCount());
        action.performClick();
        TestServer.await(() -> "等级不足，暂无等级福利".equals(ShadowToast.getTextOfLatestToast()));
        // A refused claim leaves the button text unchanged.
        assertEquals("领取本月等级福利", action.getText().toString());
    }
}
