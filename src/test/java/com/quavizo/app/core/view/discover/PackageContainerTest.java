/*
 * VIP rewards are built with a helper and flattened by `VipReward.getData` into display items,
 * which a `PackageContainer` pager lays out. Points, gold and five coupons give seven items, and
 * these fill three pages. On the last page only the first row shows, and the unused rows stay
 * INVISIBLE. A lone coupon gives one item whose page drops its unused rows to GONE and shows the
 * coupon's condition.
 */
package com.quavizo.app.core.view.discover;

import android.view.View;

import com.jygame.shouyou.R;
import com.quavizo.app.core.vm.vip.data.VipReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PackageContainerTest {

    /**
     * Coupon amounts count up from 10, so five coupons are worth 10 to 14 and all share one
     * condition.
     */
    private static VipReward reward(int points, String gold, int coupons) {
        VipReward reward = new VipReward();
        reward.intergral = points;
        reward.gold = gold;
        reward.coupon_list = new ArrayList<>();
        for (int i = 0; i < coupons; i++) {
            VipReward.Coupon coupon = new VipReward.Coupon();
            coupon.amount = 10 + i;
            coupon.use_cdt = "满100可用";
            reward.coupon_list.add(coupon);
        }
        return reward;
    }

    private static int visibility(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void sevenRewardsFillThreePagesAndTheLastHasOneRow() {
        List<VipReward.Data> data = VipReward.getData(reward(100, "5.00", 5));
        // One points item plus one gold item plus five coupons makes 7.
        assertEquals(7, data.size());
        assertEquals("积分", data.get(0).content);
        assertEquals("钱包余额", data.get(1).content);
        assertEquals("10元", data.get(2).name);
        assertEquals(R.mipmap.ic_back_ticket, data.get(6).type);

        PackageContainer container = new PackageContainer(RuntimeEnvironment.getApplication());
        container.setData(data);
        // With three rows a page, 7 items split as 3 + 3 + 1, so the pager has 3 pages.
        assertEquals(3, container.pageCount);
        assertEquals(3, container.getAdapter().getCount());

        // Calling `instantiateItem` directly builds the third page without laying out the pager;
        // its single row holds item 6, the 14元 coupon.
        View last = (View) container.getAdapter().instantiateItem(container, 2);
        assertEquals(View.VISIBLE, visibility(last, R.id.line1));
        assertEquals(View.INVISIBLE, visibility(last, R.id.line2));
        assertEquals(View.INVISIBLE, visibility(last, R.id.line3));
        assertEquals("14元", ((android.widget.TextView) last.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aSingleCouponShowsItsConditionOnOneRow() {
        // Zero points and "0.00" gold add no items here, leaving only the coupon.
        List<VipReward.Data> data = VipReward.getData(reward(0, "0.00", 1));
        assertEquals(1, data.size());
        // A lone coupon is named with the 代金券 suffix, unlike the bare "10元" it gets among other
        // rewards.
        assertEquals("10元代金券", data.get(0).name);

        PackageContainer container = new PackageContainer(RuntimeEnvironment.getApplication());
        container.setData(data);
        View page = (View) container.getAdapter().instantiateItem(container, 0);
        assertEquals("满100可用", ((android.widget.TextView) page.findViewById(R.id.content)).getText().toString());
        // The unused rows are GONE here, where a short last page of several keeps them INVISIBLE.
        assertEquals(View.GONE, visibility(page, R.id.line2));
        assertEquals(View.GONE, visibility(page, R.id.line3));
    }
}
