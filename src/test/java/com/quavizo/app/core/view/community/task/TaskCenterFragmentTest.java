/*
 * A logged-in user taps the task area on the user page, which starts a new activity. The test
 * builds that activity from the captured intent and checks every task row against the test
 * server's data. It then claims the newbie coupon and joins a trial game, each from a page pushed
 * over the task page. After each step it waits for the same `tasks` view group to reload. The test
 * therefore needs the task page to stay in the activity under the pushed pages, so that its list
 * can refresh when they return or act.
 */
package com.quavizo.app.core.view.community.task;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.jygame.shouyou.R;
import com.quavizo.app.Pages;
import com.quavizo.app.TestServer;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.extra.NewUserTicketFragment;
import com.quavizo.app.core.view.tryplay.NewTryGameDetailFragment;
import com.quavizo.app.core.view.user.UserMainFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theUserCentreOpensTheTasksAndClaimingTheNewbieCouponOrSigningUpForATrialReloadsThem() {
        server.login("player01", "pass1234");
        // The click starts an activity instead of pushing a fragment, so the next started intent
        // is taken from the application's shadow and the activity is built and set up by hand.
        Pages.top(Pages.open(new UserMainFragment())).getView().findViewById(R.id.task_area).performClick();
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewGroup tasks = Pages.top(activity).getView().findViewById(R.id.ll_task_list);
        // The trial game is the last row in the expected list, so seeing its name means the whole
        // list has loaded before the exact comparison below.
        TestServer.await(() -> Pages.texts(tasks).contains("消消星球"));
        // The trial row ends with a deadline that changes with the data, so the regex cuts the
        // trailing "试玩截止至…|" before the comparison.
        assertEquals("每日签到（已连续签到6天）|已完成|今日充值|已完成|今日充值满100元|待完成|新手任务：领取新人代金券|待完成|"
                + "幸运转盘||我的试玩|已参加1个|消消星球|", Pages.texts(tasks).replaceAll("试玩截止至.*\\|$", ""));

        // The fourth child is the newbie coupon task, matching its place in the list checked
        // above.
        tasks.getChildAt(3).performClick();
        Fragment ticket = Pages.top(activity);
        assertTrue(ticket instanceof NewUserTicketFragment);
        // The claim button is pressed only once the page reports the phone as bound, so the tap is
        // not handled as an unbound user's.
        TestServer.await(() -> "已绑定".equals(Pages.text(ticket.getView(), R.id.action)));
        ticket.getView().findViewById(R.id.get_btn).performClick();
        TestServer.await(() -> "已领，去游戏内使用吧".equals(Pages.text(ticket.getView(), R.id.get_btn)));
        // Back pops the coupon page, and the task list must then reload to show the task as done.
        activity.onBackPressed();
        TestServer.await(() -> Pages.texts(tasks).contains("新手任务：领取新人代金券|已完成|"));

        // The last child is the trial game row; tapping it pushes the trial detail page.
        tasks.getChildAt(tasks.getChildCount() - 1).performClick();
        Fragment detail = Pages.top(activity);
        assertTrue(detail instanceof NewTryGameDetailFragment);
        View join = detail.getView().findViewById(R.id.join_btn);
        TestServer.await(() -> "立即报名".equals(Pages.text(detail.getView(), R.id.join_btn)));
        join.performClick();
        TestServer.await(() -> Pages.texts(tasks).contains("已参加2个"));
        // The list now ends with the trial count, so the row of the joined game no longer follows
        // it.
        assertTrue(Pages.texts(tasks).endsWith("我的试玩|已参加2个|"));
    }
}
