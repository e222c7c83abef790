/*
 * Checks the trial-game detail page in its two entry routes: from the user's own trial list and
 * opened directly by id. The first route shows a signed-up trial with two tasks. Claiming an
 * unfinished task fails with a toast, and claiming a finished one succeeds and relabels its
 * button. A task's reward dialog leads on to the welfare page. The second route shows a trial not
 * yet signed up, with one task whose stock is gone; signing up changes the join button, which then
 * opens the game detail page.
 */
package com.quavizo.app.core.view.tryplay;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jygame.shouyou.R;
import com.quavizo.app.TestServer;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quavizo.app.Pages.open;
import static com.quavizo.app.Pages.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import com.quavizo.app.Pages;
import static com.quavizo.app.Pages.text;

@RunWith(RobolectricTestRunner.class)
public class NewTryGameDetailFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    /** Task row i of the detail page. */
    private static View task(Fragment page, int i) {
        // Task rows are the direct children of main_content in server order, so index 0 is the
        // first task; the child count doubles as a loaded signal.
        return ((ViewGroup) page.getView().findViewById(R.id.main_content)).getChildAt(i);
    }

    private static void awaitToast(String text) {
        // Polls until the most recent toast has exactly this text, since toasts come from server
        // answers that arrive asynchronously.
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myTrialOpensItsTasksClaimsAFinishedOneAndAnotherTrialSignsUp() {
        server.login("player01", "pass1234");
        FragmentHolderActivity activity = open(NewMyTryGamePlayListFragment.newInstance());
        RecyclerView list = Pages.rows(top(activity).getView().findViewById(R.id.recycler_view));
        // A child can exist before it is bound, so the wait also needs the name view to be found
        // in the first row.
        TestServer.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_game_name) != null);
        assertEquals("龙城霸业", text(list.getChildAt(0), R.id.tv_game_name));
        list.getChildAt(0).performClick();

        Fragment detail = top(activity);
        TestServer.await(() -> ((ViewGroup) detail.getView().findViewById(R.id.main_content)).getChildCount() == 2);
        assertEquals("龙城霸业", text(detail.getView(), R.id.game_name));
        assertEquals("已报名，去下载游戏", text(detail.getView(), R.id.join_btn));
        // Title, reward and progress are joined with single spaces so one assertion covers the
        // whole first row.
        assertEquals("创建角色 50积分 1/1", text(task(detail, 0), R.id.title) + " " + text(task(detail, 0), R.id.reward) + " " + text(task(detail, 0), R.id.progress));
        // The second task is not finished, so claiming it only toasts; the first is finished, and
        // a successful claim relabels its button.
        task(detail, 1).findViewById(R.id.btn_action).performClick();
        awaitToast("任务未完成");
        task(detail, 0).findViewById(R.id.btn_action).performClick();
        awaitToast("领取成功");
        TestServer.await(() -> "已领".equals(text(task(detail, 0), R.id.btn_action)));

        task(detail, 1).findViewById(R.id.detail).performClick();
        // The dialog's root view is reached through one of its own views, so its other fields can
        // be read by id.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.name).getRootView();
        assertEquals("奖励：龙城新手礼包", text(dialog, R.id.name));
        assertEquals("我的礼包", text(dialog, R.id.type));
        // The cancel button in this dialog still navigates: it leaves the welfare page on top of
        // the first holder.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(top(activity) instanceof GameWelfareFragment);

        // Opening by id "2" in a fresh holder gives a trial that is not signed up, with a single
        // task whose button shows the stock as gone.
        FragmentHolderActivity fromTaskCentre = open(NewTryGameDetailFragment.newInstance("2"));
        Fragment other = top(fromTaskCentre);
        TestServer.await(() -> ((ViewGroup) other.getView().findViewById(R.id.main_content)).getChildCount() == 1);
        assertEquals("立即报名", text(other.getView(), R.id.join_btn));
        assertEquals("已抢完", text(task(other, 0), R.id.btn_action));
        // The first tap signs up and the button text changes; the same button then opens the game
        // detail page.
        other.getView().findViewById(R.id.join_btn).performClick();
        awaitToast("报名成功");
        TestServer.await(() -> "已报名，去开始游戏".equals(text(other.getView(), R.id.join_btn)));
        other.getView().findViewById(R.id.join_btn).performClick();
        assertTrue(top(fromTaskCentre) instanceof GameDetailInfoFragment);
    }
}
