/*
 * The new-user coupon page is exercised with two accounts on the test server. An account without a
 * bound phone is sent to the bind-phone page with a toast instead of claiming. An account with a
 * bound phone claims the three listed coupons, and the user info in `UserManager` then reports
 * them. A third page, opened after the claim, shows the claimed state, so that state does not live
 * only in the page that made the claim.
 */
package com.quavizo.app.core.view.extra;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.TestServer;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.user.BindPhoneFragment;
import com.quavizo.app.manager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.quavizo.app.Pages.open;
import static com.quavizo.app.Pages.top;

@RunWith(RobolectricTestRunner.class)
public class NewUserTicketFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void couponsAreListedAndClaimedOnceAfterThePhoneIsBound() {
        server.login("player03", "play9012");
        FragmentHolderActivity activity = open(new NewUserTicketFragment());
        Fragment page = top(activity);
        RecyclerView grid = page.getView().findViewById(R.id.recycler_view);
        // The grid gets its adapter only after the coupon list has arrived, so the count can be
        // read only after this wait.
        TestServer.await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getItemCount());
        top(activity);
        assertEquals("10元", ((TextView) grid.getChildAt(0).findViewById(R.id.ticket_amount)).getText().toString());
        assertEquals("去绑定", text(page, R.id.action));
        // With no bound phone the button pushes `BindPhoneFragment` instead of claiming.
        page.getView().findViewById(R.id.get_btn).performClick();
        assertTrue(top(activity) instanceof BindPhoneFragment);
        assertEquals("请先绑定手机号，再进行领取", ShadowToast.getTextOfLatestToast());

        // Logging in as another account and opening a new page makes everything below run as that
        // account.
        server.login("player02", "word5678");
        Fragment bound = top(open(new NewUserTicketFragment()));
        TextView button = bound.getView().findViewById(R.id.get_btn);
        // The claim is pressed only after the page shows the phone as bound; an earlier tap would
        // be handled as an unbound user's.
        TestServer.await(() -> "已绑定".equals(text(bound, R.id.action)));
        button.performClick();
        // The wait ends when the refreshed user info reports three coupons, matching the three
        // listed in the grid.
        TestServer.await(() -> UserManager.getInstance().getUserInfo().coupon_number == 3);
        assertEquals("已领，去游戏内使用吧", button.getText().toString());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The username check confirms that the refreshed user info still belongs to the account
        // that claimed.
        assertEquals("player02", UserManager.getInstance().getUserInfo().getUsername());

        Fragment again = top(open(new NewUserTicketFragment()));
        TestServer.await(() -> "已领，去游戏内使用吧".equals(text(again, R.id.get_btn)));
    }
}
