/*
 * Drives NoCommentListFragment against the test server. Without a session the page shows its retry
 * state. After login, a click reloads it into a list of games not yet commented on, and each row
 * opens WriteCommentsFragment. A user with nothing to comment on sees the empty state, with the
 * header still shown.
 */
package com.quavizo.app.core.view.community.comment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.TestServer;
import com.quavizo.app.core.view.FragmentHolderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.quavizo.app.Pages;

@RunWith(RobolectricTestRunner.class)
public class NoCommentListFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    private static Fragment open() {
        return Pages.top(Pages.open(new NoCommentListFragment()));
    }

    private static String state(Fragment page) {
        TextView state = page.getView().findViewById(R.id.tv_state);
        // Returns the state text only while its container is visible, so a hidden state reads as
        // an empty string.
        return ((View) state.getParent()).getVisibility() == View.VISIBLE ? state.getText().toString() : "";
    }

    @Test
    public void theStationListsGamesNotYetCommentedOrShowsItsEmptyStateAndRetriesAfterAnError() {
        Fragment page = open();
        // There is no login yet, so the first load is expected to fail.
        TestServer.await(() -> "加载失败，点击重试".equals(state(page)));
        // After logging in, a click on the error state retries the load with the stored session.
        server.login("player01", "pass1234");
        ((View) page.getView().findViewById(R.id.tv_state).getParent()).performClick();
        RecyclerView list = page.getView().findViewById(R.id.list);
        TestServer.await(() -> list.getAdapter() != null);
        // The adapter is set before rows are laid out, so one more idle runs layout and
        // getChildAt(0) then exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("机甲风暴", ((TextView) list.getChildAt(0).findViewById(R.id.game_name)).getText().toString());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.head_area).getVisibility());
        assertEquals("", state(page));

        server.login("player02", "word5678");
        // A fresh page is opened for player02, because the first page already holds player01's
        // list.
        Fragment empty = open();
        TestServer.await(() -> "暂无数据".equals(state(empty)));
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.head_area).getVisibility());
    }

    @Test
    public void aRowOpensTheCommentWriterForItsGame() {
        server.login("player01", "pass1234");
        FragmentHolderActivity activity = Pages.open(new NoCommentListFragment());
        RecyclerView list = Pages.top(activity).getView().findViewById(R.id.list);
        TestServer.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Fragment writer = Pages.top(activity);
        assertTrue(writer instanceof WriteCommentsFragment);
        // The writer receives gameid and gamename as string arguments, here those of the first
        // row's game, 202.
        assertEquals("202 机甲风暴", writer.getArguments().getString("gameid") + " " + writer.getArguments().getString("gamename"));
    }
}
