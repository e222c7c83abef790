/*
 * The game wall's comment feed is checked against the test server. It pages by twelve with a
 * footer row and stops after a short page. A load that fails shows the retry state. A like counts
 * once and only when logged in. A like answered during a refresh must not crash the app. Taps on a
 * row's parts open the comment, the user and the game. `loaded` waits for more than one child
 * because the footer alone counts as one.
 */
package com.quavizo.app.core.view.game;

import android.support.v4.app.Fragment;
import android.view.View;

import com.jygame.shouyou.R;
import com.quavizo.app.TestServer;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.community.comment.CommentDetailFragment;
import com.quavizo.app.core.view.community.user.CommunityUserFragment;
import com.quavizo.app.core.view.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.quavizo.app.Pages.count;
import static com.quavizo.app.Pages.idleFor;
import static com.quavizo.app.Pages.open;
import static com.quavizo.app.Pages.pull;
import static com.quavizo.app.Pages.row;
import static com.quavizo.app.Pages.rows;
import static com.quavizo.app.Pages.text;
import static com.quavizo.app.Pages.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameWallFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    /** The wall's list once it holds comments (and the footer). */
    private static View loaded(Fragment page) {
        View list = page.getView().findViewById(R.id.recycler_view);
        TestServer.await(() -> count(list) > 1);
        return list;
    }

    private static View state(Fragment page) {
        return (View) page.getView().findViewById(R.id.tv_state).getParent();
    }

    @Test
    public void pagesByTwelveStopsOnAShortPageAndShowsAFailedLoad() {
        Fragment page = top(open(new GameWallFragment()));
        View list = loaded(page);
        // The first page holds 12 comments plus the footer.
        assertEquals(12 + 1, count(list));
        assertEquals("1.52万", text(row(list, 0), R.id.game_num));
        // Scrolling to the end loads the next page; it holds 3 comments, fewer than 12, so 15 plus
        // the footer.
        rows(list).scrollBy(0, 100000);
        TestServer.await(() -> count(list) == 15 + 1);

        // A request for a third page would now fail and show the error state.
        server.stop();
        // After a short page, scrolling to the end again sends no request. The error state stays
        // GONE even though the server is down.
        rows(list).scrollBy(0, -100000);
        rows(list).scrollBy(0, 100000);
        idleFor(300);
        assertEquals(View.GONE, state(page).getVisibility());

        // A new wall opened while the server is down fails on its first page and shows the retry
        // text.
        Fragment failed = top(open(new GameWallFragment()));
        TestServer.await(() -> state(failed).getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试", text(state(failed), R.id.tv_state));
    }

    @Test
    public void aLikeCountsOnceAndOnlyWhenLoggedIn() {
        View list = loaded(top(open(new GameWallFragment())));
        // Logged out, the like starts `LoginActivity` and the count stays 12.
        row(list, 0).findViewById(R.id.up_num).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("12", text(row(list, 0), R.id.up_num));

        server.login("player01", "pass1234");
        row(list, 0).findViewById(R.id.up_num).performClick();
        TestServer.await(() -> "13".equals(text(row(list, 0), R.id.up_num)));
        // A second like on the same comment changes neither the count nor any toast.
        row(list, 0).findViewById(R.id.up_num).performClick();
        idleFor(200);
        assertEquals("13", text(row(list, 0), R.id.up_num));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aLikeAnsweredWhileARefreshLoadsAndTapsOnTheOldRowsKeepThePageWorking() throws Exception {
        server.login("player01", "pass1234");
        FragmentHolderActivity activity = open(new GameWallFragment());
        Fragment page = top(activity);
        View list = loaded(page);
        Object before = rows(list).getAdapter();
        View first = row(list, 0);
        // An answer that throws on the main thread goes to its handler, which ends the app.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            first.findViewById(R.id.up_num).performClick();
            Thread.sleep(300); // the like is answered, and the answer waits on the main looper
            // The refresh replaces the rows while the like's answer still waits, and the tap then
            // goes to a row that is no longer in the list.
            pull(list);
            first.findViewById(R.id.comment).performClick();
            TestServer.await(() -> rows(list).getAdapter() != before);
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        // No throw was recorded, the like still counts as 13 after the refresh, and the tap on the
        // old row did not push a page.
        assertEquals("[]", crashes.toString());
        assertEquals("13", text(row(list, 0), R.id.up_num));
        assertSame(page, top(activity));
    }

    @Test
    public void tapsOpenTheCommentTheUserAndTheGame() {
        FragmentHolderActivity activity = open(new GameWallFragment());
        View list = loaded(top(activity));
        row(list, 0).findViewById(R.id.comment).performClick();
        assertTrue(top(activity) instanceof CommentDetailFragment);
        // Each pushed page gets its target id in its arguments, under `cid`, `uid` and `gameid`.
        assertEquals(1, top(activity).getArguments().getInt("cid"));
        // Back pops the pushed page, so the next tap lands on the wall again.
        activity.onBackPressed();
        row(list, 1).findViewById(R.id.user_area).performClick();
        assertTrue(top(activity) instanceof CommunityUserFragment);
        assertEquals(10002, top(activity).getArguments().getInt("uid"));
        activity.onBackPressed();
        row(list, 0).findViewById(R.id.first_line).performClick();
        assertTrue(top(activity) instanceof GameDetailInfoFragment);
        assertEquals(101, top(activity).getArguments().getInt("gameid"));
    }
}
