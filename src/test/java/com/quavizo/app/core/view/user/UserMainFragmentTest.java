/*
 * Checks the user centre page, logged out and logged in. The centre's fields and placeholders are
 * tested for each state. Logging in through the login screen must show the user without a refresh.
 * Two accounts are used to compare the rebate flag, the ticket count and the safety-mark icon.
 * Every entry area is tapped to check which page it opens, and local messages seeded in shared
 * preferences are listed, opened by type, marked read and closed. Small helpers keep the opened
 * holder and page in fields, and pullToRefresh calls the refresh listener directly.
 */
package com.quavizo.app.core.view.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.TestServer;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.quavizo.app.core.view.community.task.TaskCenterFragment;
import com.quavizo.app.core.view.game.GameRankingFragment;
import com.quavizo.app.core.view.game.GameWallFragment;
import com.quavizo.app.core.view.kefu.KefuHelperFragment;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.core.view.message.MessageListFragment;
import com.quavizo.app.core.view.rebate.RebateMainFragment;
import com.quavizo.app.core.view.sub.GameSubFragment;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;
import com.quavizo.app.data.message.local.MessageManager;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.network.request.TicketRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.quavizo.app.Pages;

@RunWith(RobolectricTestRunner.class)
public class UserMainFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Both fields are set by open(); calling open() again replaces them, so later lookups read the
     * newest centre page.
     */
    private FragmentHolderActivity activity;
    /**
     * Always the centre page itself, even after a tap pushes another fragment, so view() keeps
     * reading the centre.
     */
    private Fragment page;

    private void open() {
        activity = Pages.open(new UserMainFragment());
        page = top();
    }

    private Fragment top() {
        return Pages.top(activity);
    }

    private View view(int id) {
        return page.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The page a tap opened: pushed onto this holder, or in a new holder. */
    private String opened(int id) {
        // getNextStartedActivity consumes the recorded intent, so each call sees only activities
        // started by this tap.
        view(id).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null) {
            // A started LoginActivity is reported as "login"; any other started activity is
            // reported by its "fragment" extra, the page it hosts.
            return intent.getComponent().getClassName().equals(LoginActivity.class.getName())
                    ? "login" : intent.getStringExtra("fragment");
        }
        // With no activity started the tap pushed a fragment onto this holder; pressing back pops
        // it so the next tap starts from the centre again.
        Fragment pushed = top();
        activity.onBackPressed();
        return pushed.getClass().getName();
    }

    private void pullToRefresh() throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh, the same
        // path a pull gesture takes, without animating; if the field is renamed, getDeclaredField
        // throws NoSuchFieldException and the test fails.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.swipe_refresh_layout))).onRefresh();
    }

    @Test
    public void loggedOutTheCentreShowsThePlaceholderAndAsksToLogIn() throws Exception {
        open();
        // With no user the name, points and money show placeholders, the level and message areas
        // are hidden and the hint is shown.
        assertEquals("请点击登录/注册", text(R.id.user_name));
        assertEquals("--", text(R.id.point));
        assertEquals("--", text(R.id.money));
        assertEquals(View.GONE, view(R.id.fl_user_level).getVisibility());
        assertEquals(View.GONE, view(R.id.msg_area).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.hint).getVisibility());
        // The name and the ticket area both send a logged-out user to login, while the
        // customer-service area opens without one.
        assertEquals("login", opened(R.id.user_name));
        assertEquals("login", opened(R.id.ticket_area));
        assertEquals(KefuHelperFragment.class.getName(), opened(R.id.kefu_area));
        // A refresh while logged out also starts the login screen instead of loading data.
        pullToRefresh();
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInFromTheCentreShowsTheUserWithoutARefresh() {
        open();
        view(R.id.user_name).performClick();
        // Builds the login screen from the intent the tap started and submits real credentials
        // through its fields; the centre must show the user without pullToRefresh being called.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("player01");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1234");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(() -> "星河旅人".equals(text(R.id.user_name)));
        assertEquals("320", text(R.id.point));
    }

    @Test
    public void loggedInTheCentreShowsTheAccountAndRefreshes() throws Exception {
        server.login("player01", "pass1234");
        open();
        TestServer.await(() -> "星河旅人".equals(text(R.id.user_name)));
        // For the first account, tickets show a count of 2, the rebate flag is invisible, the hint
        // is hidden and the safety mark uses the red icon.
        assertEquals("Lv.3", text(R.id.tv_user_level));
        assertEquals("320", text(R.id.point));
        assertEquals("12.5", text(R.id.money));
        assertEquals("2", text(R.id.ticket_num));
        assertEquals(View.VISIBLE, view(R.id.ticket_num).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.back_flag).getVisibility());
        assertEquals(View.GONE, view(R.id.hint).getVisibility());
        TextView safe = (TextView) view(R.id.safe_mark);
        // Index 0 of getCompoundDrawables is the left drawable; the shadow reports which resource
        // it was made from.
        assertEquals(R.mipmap.ic_warn_red, shadowOf(safe.getCompoundDrawables()[0]).getCreatedFromResId());

        // A second login and open gives the second account, which shows the rebate flag, hides the
        // ticket count and uses the green icon.
        server.login("player02", "word5678");
        open();
        TestServer.await(() -> "夜航船".equals(text(R.id.user_name)));
        assertEquals(View.VISIBLE, view(R.id.back_flag).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.ticket_num).getVisibility());
        safe = (TextView) view(R.id.safe_mark);
        assertEquals(R.mipmap.ic_warn_green, shadowOf(safe.getCompoundDrawables()[0]).getCreatedFromResId());

        // A ticket is claimed through TicketRequest outside the page; the one-element array lets
        // the callback set a flag the wait can read, and onError fails the test.
        boolean[] claimed = {false};
        new TicketRequest().setCallback(new TicketRequest.ReceiveCallback() {
            public void onSuccess(String msg) { claimed[0] = true; }
            public void onError(String msg) { throw new AssertionError(msg); }
        });
        TestServer.await(() -> claimed[0]);
        // Only the refresh makes the page pick up the claim: the count then reads 3 and is visible
        // again.
        pullToRefresh();
        TestServer.await(() -> "3".equals(text(R.id.ticket_num)));
        assertEquals(View.VISIBLE, view(R.id.ticket_num).getVisibility());
        // The refresh keeps the second account as the logged-in user.
        assertEquals("player02", UserManager.getInstance().getUserInfo().getUsername());
    }

    @Test
    public void eachEntryOpensItsPage() {
        server.login("player01", "pass1234");
        open();
        TestServer.await(() -> "星河旅人".equals(text(R.id.user_name)));
        // Each tap is undone by opened() before the next, and pairs of areas share a target: game
        // and ticket both open welfare, task and points both open the task centre.
        assertEquals(GameWelfareFragment.class.getName(), opened(R.id.game_area));
        assertEquals(GameWelfareFragment.class.getName(), opened(R.id.ticket_area));
        assertEquals(RebateMainFragment.class.getName(), opened(R.id.back_area));
        assertEquals(KefuHelperFragment.class.getName(), opened(R.id.kefu_area));
        assertEquals(TaskCenterFragment.class.getName(), opened(R.id.task_area));
        assertEquals(TaskCenterFragment.class.getName(), opened(R.id.point_area));
        assertEquals(TopUpFragment.class.getName(), opened(R.id.money_area));
        assertEquals(UserInfoFragment.class.getName(), opened(R.id.safe_mark));
        assertEquals(GameSubFragment.class.getName(), opened(R.id.sub_area));
        assertEquals(GameRankingFragment.class.getName(), opened(R.id.rank_area));
        assertEquals(GameWallFragment.class.getName(), opened(R.id.anli_area));
    }

    @Test
    public void localMessagesAreListedOpenedByTypeMarkedReadAndClosed() {
        // Seeds two messages before the page opens: the first unread (state 0, type 2), the second
        // read (state 1, type 5); commit writes synchronously so the centre reads both.
        RuntimeEnvironment.getApplication().getSharedPreferences("message", Context.MODE_PRIVATE).edit()
                .putString("messages", "[{\"state\":0,\"type\":2,\"title\":\"活动\",\"content\":\"新活动上线\"},"
                        + "{\"state\":1,\"type\":5,\"title\":\"问答\",\"content\":\"有人回答了你\"}]").commit();
        server.login("player01", "pass1234");
        open();
        RecyclerView list = (RecyclerView) view(R.id.message_list);
        // The adapter is set only once the messages are loaded.
        TestServer.await(() -> list.getAdapter() != null);
        top();
        assertEquals(View.VISIBLE, view(R.id.msg_area).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("新活动上线", ((TextView) row.findViewById(R.id.message_content)).getText().toString());
        // The dot follows the state: shown for the unread message, invisible for the read one.
        assertEquals(View.VISIBLE, row.findViewById(R.id.dots).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.dots).getVisibility());

        // Tapping a type 2 message opens the message list with type 2 as its argument and sets
        // that message's state to 1, so after back its dot is hidden.
        row.performClick();
        Fragment messages = top();
        assertTrue(messages instanceof MessageListFragment);
        assertEquals(2, messages.getArguments().getInt("type"));
        assertEquals(1, MessageManager.getInstance().getMessages().get(0).state);
        activity.onBackPressed();
        top();
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.dots).getVisibility());
        // A type 5 message opens the question-and-answer centre instead.
        list.getChildAt(1).performClick();
        assertTrue(top() instanceof UserQaCollapsingCenterFragment);
        activity.onBackPressed();
        top();

        // Closing removes the message from both the list and MessageManager, leaving the other
        // first; closing the last one hides the whole message area.
        list.getChildAt(0).findViewById(R.id.message_close).performClick();
        top();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("问答", MessageManager.getInstance().getMessages().get(0).title);
        list.getChildAt(0).findViewById(R.id.message_close).performClick();
        top();
        assertEquals(View.GONE, view(R.id.msg_area).getVisibility());
    }
}
