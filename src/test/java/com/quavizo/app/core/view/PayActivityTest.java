/*
 * Starts PayActivity with payWay and money extras and checks that it hands both values on and then
 * closes itself. The values are read back through static members of d_2, k and g, so the second
 * launch overwrites what the first one left there.
 */
package com.quavizo.app.core.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.e.d_2;
import com.quavizo.app.l.g;
import com.quavizo.app.l.k;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private Activity pay(String payWay, String money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("payWay", payWay).putExtra("money", money);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void handsPayWayAndMoneyOnAndFinishes() {
        Activity activity = pay("wxpay", "6.00");
        // "6.00" is read as the whole number 6.
        assertEquals(6, d_2.amount);
        assertEquals("wxpay", d_2.payWay);
        assertEquals("wxpay", k.d().payWay);
        assertEquals("wxpay", g.b().payWay);
        assertFalse(activity.isFinishing());
        // The activity does not finish at once. Advancing the paused main looper by 300 ms lets
        // the finish happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());

        // Without payWay "all" is handed on; money that is not a number gives 0
        pay(null, "六元");
        // For this launch only the handed-on values are checked, not whether the activity
        // finishes.
        assertEquals(0, d_2.amount);
        assertEquals("all", d_2.payWay);
        assertEquals("all", k.d().payWay);
        assertEquals("all", g.b().payWay);
        // toInt gives 0 for both null and an empty string rather than throwing.
        assertEquals(0, PayInfoVo.toInt(null));
        assertEquals(0, PayInfoVo.toInt(""));
    }
}
