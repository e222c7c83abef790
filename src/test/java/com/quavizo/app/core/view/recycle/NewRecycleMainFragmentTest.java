/*
 * Drives the account recycle page against the rule's server in one long scenario. First, a user
 * without a bound phone is sent to phone binding. A second user then recycles accounts, one
 * through a confirm dialog and one through a password retry, and buys an account back from the
 * second tab. The helpers re-read both ViewPager tabs after idling the main looper, and each step
 * waits on list sizes because every action changes both tabs through the server.
 */
package com.quavizo.app.core.view.recycle;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.TestServer;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.user.BindPhoneFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.quavizo.app.Pages;
import static com.quavizo.app.Pages.open;
import static com.quavizo.app.Pages.top;

/**
 * The tall-screen qualifier gives each list room to lay out its rows, and the child indices used
 * by rows and tap depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NewRecycleMainFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    /** The rows of tab 0 (小号回收) or 1 (小号赎回), as "account state" texts. */
    private static List<String> rows(Fragment page, int tab) {
        // Runs posted main-thread work first, so server answers are bound before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = ((ViewGroup) page.getView().findViewById(R.id.viewpager)).getChildAt(tab).findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // A hidden list reads as empty, so a wait on a size keeps polling until loading ends.
        if (list.getVisibility() != View.VISIBLE) return rows;
        RecyclerView recycler = Pages.rows(list);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView account = recycler.getChildAt(i).findViewById(R.id.tv_account);
            // Only children with an account view count, so any other child of the recycler is
            // skipped.
            if (account != null) rows.add(account.getText() + " " + ((TextView) recycler.getChildAt(i).findViewById(R.id.tv_state)).getText());
        }
        return rows;
    }

    /**
     * Clicks the laid-out child at that index, so the index counts children on screen, not adapter
     * positions.
     */
    private static void tap(Fragment page, int tab, int row) {
        ViewGroup list = ((ViewGroup) page.getView().findViewById(R.id.viewpager)).getChildAt(tab).findViewById(R.id.list);
        Pages.rows(list).getChildAt(row).performClick();
    }

    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void awaitToast(String text) {
        TestServer.await(() -> ShadowToast.getLatestToast() != null && text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recycleAsksForAPhoneThenMovesAccountsToRansomAndBack() {
        server.login("player03", "play9012");
        FragmentHolderActivity activity = open(new NewRecycleMainFragment());
        Fragment page = top(activity);
        TestServer.await(() -> rows(page, 0).size() == 1);
        tap(page, 0, 0);
        awaitToast("回收前需要绑定手机，绑定手机三天后才能进行回收");
        assertTrue(top(activity) instanceof BindPhoneFragment);

        // Logging in as another user and opening a fresh page gives both recyclable and redeemable
        // accounts. Waiting for tab 1 to reach two rows lets both tabs load before they are read.
        server.login("player02", "word5678");
        Fragment mine = top(open(new NewRecycleMainFragment()));
        TestServer.await(() -> rows(mine, 1).size() == 2);
        assertEquals("[三国一号 可得324转游点, 问道小号 可得49转游点]", rows(mine, 0).toString());
        // The countdown text depends on the clock at run time, so either leading figure is
        // accepted.
        assertTrue(rows(mine, 1).get(0).startsWith("消消小号 赎回剩余 69:") || rows(mine, 1).get(0).startsWith("消消小号 赎回剩余 70:"));
        assertEquals("赛车小号 已过赎回期", rows(mine, 1).get(1));

        tap(mine, 0, 0);
        assertEquals("游戏：三国战纪", ((TextView) dialog(R.id.tv_game_name)).getText().toString());
        dialog(R.id.btn_recycle_now).performClick();
        awaitToast("回收成功，获得324转游点");
        // The recycled account moves to tab 1, which grows from two rows to three.
        TestServer.await(() -> rows(mine, 1).size() == 3);
        assertEquals("[问道小号 可得49转游点]", rows(mine, 0).toString());

        // A wrong password only raises a toast, so the same first row is still there to tap again.
        tap(mine, 0, 0);
        ((EditText) dialog(R.id.et_password)).setText("wrong");
        dialog(R.id.btn_confirm).performClick();
        awaitToast("密码错误");
        tap(mine, 0, 0);
        ((EditText) dialog(R.id.et_password)).setText("word5678");
        dialog(R.id.btn_confirm).performClick();
        TestServer.await(() -> rows(mine, 1).size() == 4);
        // With tab 0 emptied, its empty-state view is shown.
        assertEquals(View.VISIBLE, ((ViewGroup) mine.getView().findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.none).getVisibility());

        // The row at index 3 shows no password field and its confirm only raises a toast. Index 2
        // offers the quick buy-back, which returns an account to tab 0.
        tap(mine, 1, 3);
        assertEquals(View.GONE, dialog(R.id.et_password).getVisibility());
        dialog(R.id.btn_confirm).performClick();
        awaitToast("该小号已过赎回期");
        tap(mine, 1, 2);
        assertEquals("快速赎回", ((TextView) dialog(R.id.btn_confirm)).getText().toString());
        dialog(R.id.btn_confirm).performClick();
        awaitToast("赎回成功");
        TestServer.await(() -> rows(mine, 0).size() == 1);
        // The account bought back reappears in tab 0 with its own point value.
        assertEquals("[消消小号 可得6转游点]", rows(mine, 0).toString());
    }
}
