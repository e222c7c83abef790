/*
 * Exercises the reservation list and the 我的预约 list against the rule's server. It covers paging,
 * reserving and cancelling with calendar reminders, the login gate, empty and failed loads, and
 * row taps. The helpers wait on the list's child count or on the state view's visibility before
 * reading texts, because every load is answered later by the server. Row counts in the assertions
 * include one footer row.
 */
package com.quavizo.app.core.view.sub;

import android.Manifest;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.jygame.shouyou.R;
import com.quavizo.app.TestServer;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.helper.CalendarHelperTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.quavizo.app.Pages.count;
import static com.quavizo.app.Pages.open;
import static com.quavizo.app.Pages.pull;
import static com.quavizo.app.Pages.row;
import static com.quavizo.app.Pages.rows;
import static com.quavizo.app.Pages.startedPage;
import static com.quavizo.app.Pages.text;
import static com.quavizo.app.Pages.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class GameSubFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    /** The page's list once it holds games (and the footer). */
    private static View loaded(Fragment page) {
        View list = page.getView().findViewById(R.id.recycler_view);
        // More than one child means at least one game has arrived beyond the footer.
        TestServer.await(() -> count(list) > 1);
        return list;
    }

    private static String state(Fragment page) {
        // The state text sits in a container whose visibility marks an empty or failed load, so
        // the wait is on the parent.
        View state = (View) page.getView().findViewById(R.id.tv_state).getParent();
        TestServer.await(() -> state.getVisibility() == View.VISIBLE);
        return text(state, R.id.tv_state);
    }

    /** Taps the status button of a row, waits for the new status and gives the row's count. */
    private static String tapStatus(View list, int position, String expected) {
        row(list, position).findViewById(R.id.status).performClick();
        TestServer.await(() -> expected.equals(text(row(list, position), R.id.status)));
        return text(row(list, position), R.id.sub_num);
    }

    private static int events() {
        // Counts calendar events with this game's reminder title, to see after each tap whether a
        // reminder was added or removed.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                null, "title = ?", new String[]{"山海异闻录-上线提醒"}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void theListPagesReservesAndCancelsWithAReminderAndMyReservationsListThem() throws Exception {
        server.login("player01", "pass1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Calendar access and the test provider are set before the page opens, so reserve taps can
        // write reminders.
        Robolectric.setupContentProvider(CalendarHelperTest.TestCalendarProvider.class, CalendarContract.AUTHORITY);
        FragmentHolderActivity activity = open(new GameSubFragment());
        View list = loaded(top(activity));
        // Twelve games on the first page plus the footer.
        assertEquals(12 + 1, count(list));
        View first = row(list, 0);
        assertEquals("预约 • 1520人已预约 礼包", text(first, R.id.status, R.id.sub_num, R.id.card_tag));
        assertEquals("深海迷航", text(((ViewGroup) first.findViewById(R.id.item_space_v)).getChildAt(0), R.id.game_name));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.card_tag).getVisibility());
        // Scrolling far past the end makes the list load its next page, which adds one game.
        rows(list).scrollBy(0, 100000);
        TestServer.await(() -> count(list) == 13 + 1);

        // Reserving raises the count by one, from 1520 to 1521, and adds one calendar event;
        // cancelling undoes both.
        assertEquals("• 1521人已预约", tapStatus(list, 0, "已预约"));
        assertEquals("预约成功~将在上线10分钟前提醒你哦！", getTextOfLatestToast());
        assertEquals(1, events());
        assertEquals("• 1520人已预约", tapStatus(list, 0, "预约"));
        assertEquals("已取消预约", getTextOfLatestToast());
        assertEquals(0, events());

        // 棋魂 has no online date yet (an empty one): no reminder.
        assertEquals("棋魂 敬请期待", text(row(list, 6), R.id.game_name, R.id.online_tag));
        // Reserving a game without an online date still succeeds, but the toast has no reminder
        // text.
        tapStatus(list, 6, "已预约");
        assertEquals("预约成功", getTextOfLatestToast());

        top(activity).getView().findViewById(R.id.action_text).performClick();
        Fragment mine = top(activity);
        assertEquals("我的预约", text(mine.getView(), R.id.tv_title));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.title_hint).getVisibility());
        View myList = loaded(mine);
        // Only the game reserved last remains, since the first one was cancelled, plus the footer.
        assertEquals(1 + 1, count(myList));
        assertEquals("棋魂 已预约", text(row(myList, 0), R.id.game_name, R.id.status));

        // A tap on the old row while a refresh loads opens nothing.
        Object before = rows(myList).getAdapter();
        View old = row(myList, 0);
        // Starts a refresh, then taps the row view from before it. The wait ends when the refresh
        // installs a new adapter, and the page on top must be unchanged.
        pull(myList);
        old.performClick();
        TestServer.await(() -> rows(myList).getAdapter() != before);
        assertSame(mine, top(activity));
        assertEquals("棋魂 已预约", text(row(myList, 0), R.id.game_name, R.id.status));
    }

    @Test
    public void myReservationsNeedALoginAndThePagesShowEmptyAndFailedLoads() {
        Fragment page = top(open(new GameSubFragment()));
        loaded(page);
        // Without a login, the button starts LoginActivity instead of opening the list.
        page.getView().findViewById(R.id.action_text).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        server.login("player02", "word5678");
        assertEquals("暂无数据", state(top(open(new MyGameSubFragment()))));
        // Stopping the server makes the next page's load fail, which shows the retry text.
        server.stop();
        assertEquals("加载失败，点击重试", state(top(open(new GameSubFragment()))));
    }

    @Test
    public void tapsOpenTheReservationDetailAndTheGameDetail() {
        FragmentHolderActivity activity = open(new GameSubFragment());
        View list = loaded(top(activity));
        ((ViewGroup) row(list, 0).findViewById(R.id.item_space_v)).getChildAt(0).performClick();
        assertEquals(GameDetailInfoFragment.class.getName(), startedPage());
        row(list, 0).performClick();
        assertEquals(GameDetailSubFragment.class, top(activity).getClass());
        assertEquals(501, top(activity).getArguments().getInt("gameid"));
        assertTrue(top(activity).getArguments().getLong("onlineDate") > 0);
        // Back returns to the list, and row 3 opens the game info page for 504 instead of the
        // reservation detail.
        activity.onBackPressed();
        row(list, 3).performClick();
        assertTrue(top(activity) instanceof GameDetailInfoFragment);
        assertEquals(504, top(activity).getArguments().getInt("gameid"));
    }
}
