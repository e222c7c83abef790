/*
 * Pack lists, pack details, pack claims and the coupon page are checked against the test server.
 * Each helper opens a page in a new `FragmentHolderActivity` and waits for its first data,
 * replacing `activity`, so `top()` always means the page opened last. A pack list has two
 * `LinearLayout` sections, `item1` and `item2`, filled from the server's packs. The coupon page
 * holds a tab strip and a `ViewPager` of two `RecyclerView`s, whose rows are bound by hand through
 * the adapter. Claims need a login and a bound phone, and a stopped server shows the failure
 * state.
 */
package com.quavizo.app.core.view.game;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jygame.shouyou.R;
import com.quavizo.app.TestServer;
import com.quavizo.app.base.AbsFragment;
import com.quavizo.app.core.callback.ResultCallback;
import com.quavizo.app.core.data.model.game.GetCardInfoVo;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.core.view.user.BindPhoneFragment;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.widget.tablayout.SlidingTabCompat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.quavizo.app.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.quavizo.app.Pages;
import static com.quavizo.app.Pages.text;
import static com.quavizo.app.Pages.texts;

@RunWith(RobolectricTestRunner.class)
public class GamePackPagesTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Used to read the activities the app starts, such as the login screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by every `open`; views from earlier pages stay reachable only through the local
     * variables that hold them.
     */
    private FragmentHolderActivity activity;

    private View open(AbsFragment page) {
        activity = Pages.open(page);
        return top().getView();
    }

    private Fragment top() {
        return Pages.top(activity);
    }

    /** The pack list of a game once its rows are in. */
    private View packs(int gameid, String name) {
        View page = open(GamePackageNewListFragment.newInstance(gameid, name));
        // Either section may be empty (game 202 has no `item2` rows), so the wait uses the sum of
        // both.
        await(() -> ((LinearLayout) page.findViewById(R.id.item1)).getChildCount()
                + ((LinearLayout) page.findViewById(R.id.item2)).getChildCount() > 0);
        return page;
    }

    private static View row(View page, int list, int index) {
        return ((LinearLayout) page.findViewById(list)).getChildAt(index);
    }

    /** The coupon page of a game once its tab strip is in. */
    private View coupons(int gameid) {
        View page = open(GameCouponNewListFragment.newInstance(gameid));
        // The tab strip is added to `content_layout` only after the coupons load, which is why
        // `badge` reads child 0.
        await(() -> ((ViewGroup) page.findViewById(R.id.content_layout)).getChildCount() > 0);
        return page;
    }

    /** A page of the pager (both are in it, in page order). */
    private static RecyclerView list(View page, int index) {
        ViewPager pager = page.findViewById(R.id.viewpager);
        // The cast holds because each pager page is a `RecyclerView`.
        return (RecyclerView) pager.getChildAt(index);
    }

    /** A coupon row bound as the list binds it. */
    private static View couponRow(RecyclerView list, int index) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder bound at each call shows the adapter's current data, so a row can be read
        // again after a reload even if it is not laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, index);
        return holder.itemView;
    }

    private static String badge(View page, int tab) {
        SlidingTabCompat tabs = (SlidingTabCompat) ((ViewGroup) page.findViewById(R.id.content_layout)).getChildAt(0);
        // "-" marks a hidden badge, so an empty tab can be compared like a count.
        return tabs.getMsgView(tab).getVisibility() == View.VISIBLE ? tabs.getMsgView(tab).getText().toString() : "-";
    }

    @Test
    public void aGameShowsItsPaidAndNormalPacksInTwoSections() {
        View page = packs(201, "三国战纪");
        assertEquals("三国战纪", text(page, R.id.tv_title));
        assertEquals("我的礼包", text(page, R.id.action_text));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tag1).getVisibility());
        // The event pack is sold out, so its action reads 领完 and tapping it only toasts.
        assertEquals("至尊礼包|活动期间限量|名将碎片×20|领完|", texts(row(page, R.id.item1, 0)));
        assertEquals("新手礼包|免费领取|元宝×200，招募令×5|兑换|", texts(row(page, R.id.item2, 0)));
        row(page, R.id.item1, 0).findViewById(R.id.tv_pack_action).performClick();
        assertEquals("礼包已经领完请领取其他礼包", ShadowToast.getTextOfLatestToast());

        page = packs(202, "机甲风暴");
        // Game 202 has no normal packs, so both the second header and its section are hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tag2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.item2).getVisibility());
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.item1)).getChildCount());
    }

    @Test
    public void aPackDetailTellsHowToGetAPointsPackAndAnEventPack() {
        row(packs(101, "龙城霸业"), R.id.item2, 0).performClick();
        View detail = top().getView();
        assertEquals("开服礼包", text(detail, R.id.tv_title));
        assertEquals("金币×10000，强化石×10|使用说明：游戏内兑换码处输入|兑换要求：免费领取|兑换限制：当日仅限领取一次|"
                + "礼包库存：剩余50个|礼包有效：2026-12-31|兑换|", texts(detail.findViewById(R.id.layout_main)));
        // A free pack has no event window, so the time line stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_limit).getVisibility());

        row(packs(202, "机甲风暴"), R.id.item1, 0).performClick();
        detail = top().getView();
        // Both expected times are formatted in the default zone, like the page's own, so the check
        // holds in any zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals("兑换要求：活动期间充值满100元", text(detail, R.id.cost));
        assertEquals("活动时间：" + format.format(new Date(1767225600000L)) + " 至 " + format.format(new Date(1769817600000L)),
                text(detail, R.id.activity_limit));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_limit).getVisibility());
    }

    @Test
    public void aClaimShowsTheCodeAndReloadsThenTaoHaoHandsOutAClaimedCode() {
        server.login("player01", "pass1234");
        View page = packs(201, "三国战纪");
        row(page, R.id.item2, 0).findViewById(R.id.tv_pack_action).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog gift = ShadowDialog.getLatestDialog();
        String code = text(gift.getWindow().getDecorView(), R.id.card_code);
        // The claim dialog shows the newly issued code, which is 12 characters long.
        assertEquals(12, code.length());

        // After a claim the list reloads and the row's action turns to 淘号. The row count stays 1,
        // so the claimed pack is not added twice.
        await(() -> "淘号".equals(text(row(page, R.id.item2, 0), R.id.tv_pack_action)));
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.item2)).getChildCount());
        row(page, R.id.item2, 0).findViewById(R.id.tv_pack_action).performClick();
        // The first dialog stays the latest until the new one is shown, so the wait is for a
        // different dialog.
        await(() -> ShadowDialog.getLatestDialog() != gift);
        // The 淘号 dialog hands out the code that was just claimed, with a prefix.
        assertEquals("礼包码：" + code, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_card_code));
    }

    @Test
    public void aClaimNeedsALoginAndABoundPhone() {
        View page = packs(201, "三国战纪");
        row(page, R.id.item2, 0).findViewById(R.id.tv_pack_action).performClick();
        // Logged out, the tap starts `LoginActivity` instead of claiming.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        server.login("player03", "play9012");
        row(page, R.id.item2, 0).findViewById(R.id.tv_pack_action).performClick();
        // An account without a bound phone is pushed to the bind page with a toast.
        assertTrue(top() instanceof BindPhoneFragment);
        assertEquals("请先绑定手机", ShadowToast.getTextOfLatestToast());

        List<GetCardInfoVo> answer = new ArrayList<>();
        // Calling `getCardInfo` directly shows that the server itself refuses the claim with the
        // same message, delivered through `onSuccess`.
        new GameViewModel().getCardInfo(201, 1, new ResultCallback<GetCardInfoVo>() {
            @Override
            public void onSuccess(GetCardInfoVo data) {
                answer.add(data);
            }
        });
        // The callback fills `answer` later, so the test polls until it arrives.
        await(() -> !answer.isEmpty());
        assertEquals("请先绑定手机", answer.get(0).getMsg());
    }

    @Test
    public void theCouponPageCountsBothTabsAndOpensOnTheSecondWhenTheFirstIsEmpty() {
        View page = coupons(201);
        assertEquals("代金券", text(page, R.id.tv_title));
        // Game 201 has two coupons in the first tab and one in the second, and both counts show as
        // badges.
        assertEquals("2", badge(page, 0));
        assertEquals("1", badge(page, 1));
        assertEquals(0, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("¥10|满100元可用|仅限三国战纪|2026-12-31|领取|", texts(couponRow(list(page, 0), 0)));
        assertEquals("¥5|满50元可用|三国战纪（积分商城兑换）|2026-12-31|去兑换|", texts(couponRow(list(page, 1), 0)));

        page = coupons(202);
        // Game 202's first tab is empty, so its badge is hidden and the pager opens on the second
        // tab.
        assertEquals("-", badge(page, 0));
        assertEquals("1", badge(page, 1));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void claimingACouponReloadsItAsClaimed() {
        server.login("player01", "pass1234");
        View page = coupons(201);
        couponRow(list(page, 0), 0).findViewById(R.id.tv_coupon_action).performClick();
        await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is bound afresh from the reloaded data, so its action now reads 已领取.
        await(() -> "已领取".equals(text(couponRow(list(page, 0), 0), R.id.tv_coupon_action)));
    }

    @Test
    public void aMarketCouponOpensThePointsMall() {
        View page = coupons(201);
        // A coupon from the points mall reads 去兑换 and opens the mall instead of claiming.
        couponRow(list(page, 1), 0).findViewById(R.id.tv_coupon_action).performClick();
        Fragment mall = top();
        assertTrue(mall instanceof CommunityIntegralMallFragment);
        assertEquals("积分商城", text(mall.getView(), R.id.tv_title));
    }

    @Test
    public void aGameWithoutPacksOrCouponsShowsEmptyAndAServerDownShowsTheError() {
        // Game 301 has neither packs nor coupons, so both pages show the empty state.
        View page = open(GamePackageNewListFragment.newInstance(301, "消消星球"));
        await(() -> "暂无数据".equals(text(page, R.id.tv_state)));
        View tickets = open(GameCouponNewListFragment.newInstance(301));
        await(() -> "暂无数据".equals(text(tickets, R.id.tv_state)));

        // Once the server is stopped, every request fails, and the failure text appears both as
        // the page state and as a toast.
        server.stop();
        View down = open(GamePackageNewListFragment.newInstance(201, "三国战纪"));
        await(() -> text(down, R.id.tv_state).startsWith("网络请求失败"));
        assertEquals(text(down, R.id.tv_state), ShadowToast.getTextOfLatestToast());
    }
}
