/*
 * Checks the reservation presenter against the test server and its calendar-permission gate.
 * Reservations need a login: the list of upcoming games loads, and reserving the same game twice
 * toggles it on and off, as the user's reserve list shows. For the calendar, a call with the flag
 * true and no permission does nothing, a call with false asks for two permissions, and the action
 * runs once they are granted. All requests go through a helper that clears the answers, runs the
 * request and waits for the first answer.
 */
package com.quavizo.app.core.vm.sub.presenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.quavizo.app.TestServer;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.core.vm.sub.data.SubGameListData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static com.quavizo.app.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubGamePresenterTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * One presenter serves every request in a test, and answers is shared through answer(), which
     * clears it before each request.
     */
    private final SubGamePresenter presenter = new SubGamePresenter();
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void reservingTogglesAndMyReservesNeedALogin() {
        // Before login, the reserve list answers with an error message instead of a list.
        assertEquals("请先登录", myReserves());
        server.login("player02", "word5678");

        SubGameListData list = (SubGameListData) answer(() -> presenter.loadGameList(1, new SubGamePresenter.SubGameListCallback() {
            public void onStart() { }
            public void onSuccess(SubGameListData data) { answers.add(data); }
            public void onError(String msg) { answers.add(msg); }
        }));
        SubGameListData.SubGameItem first = list.list.get(0);
        assertEquals(501, first.gameid);
        assertEquals(0, first.status);
        // onlineDate holds seconds, so it is scaled to milliseconds before comparing; game 501
        // must still be upcoming.
        assertTrue(Long.parseLong(first.onlineDate) * 1000 > System.currentTimeMillis());
        // Games already online come in a separate list.
        assertEquals(504, list.onlineList.get(0).gameid);

        // Reserving toggles: the first call answers with op "reserve" and the game appears with
        // status 1 and one more reservation; the second call answers "cancel" and the list is
        // empty again.
        assertEquals("reserve", reserve(501));
        List<SubGameListData.SubGameItem> mine = (List<SubGameListData.SubGameItem>) myReserves();
        assertEquals(1, mine.size());
        assertEquals(1, mine.get(0).status);
        assertEquals(first.reserveCount + 1, mine.get(0).reserveCount);

        assertEquals("cancel", reserve(501));
        assertEquals(0, ((List<?>) myReserves()).size());
    }

    @Test
    public void theCalendarActionWaitsForThePermissions() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] runs = {0};
        // With true and no permission the presenter neither asks for permission nor runs the
        // action; runs is still checked as 0 after the next call.
        presenter.syncCalendarEvent(true, activity, () -> runs[0]++);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // With false it asks for the two calendar permissions and holds the action until the
        // result arrives.
        presenter.syncCalendarEvent(false, activity, () -> runs[0]++);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        assertEquals(0, runs[0]);

        // Permissions are granted in the shadow before the result is delivered by hand, since no
        // permission dialog runs here.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The granted result runs the held action exactly once.
        assertEquals(1, runs[0]);

        // With permission already granted, a call with true runs the action at once.
        presenter.syncCalendarEvent(true, activity, () -> runs[0]++);
        assertEquals(2, runs[0]);
    }

    private Object myReserves() {
        // Returns the list on success or the error message, so callers cast according to the login
        // state.
        return answer(() -> presenter.loadMyGameList(1, new SubGamePresenter.MyGameListCallback() {
            public void onStart() { }
            public void onSuccess(List<SubGameListData.SubGameItem> data) { answers.add(data); }
            public void onError(String msg) { answers.add(msg); }
        }));
    }

    private Object reserve(int gameid) {
        Object answer = answer(() -> presenter.reserveGame(gameid, new SubGamePresenter.SubReserveCallback() {
            public void onStart() { }
            public void onSuccess(SubData data) { answers.add(data); }
            public void onError(String msg) { answers.add(msg); }
        }));
        // Fails with a ClassCastException if the answer is an error message instead of SubData.
        return ((SubData) answer).op;
    }

    private Object answer(Runnable request) {
        // Clearing first makes index 0 this request's own answer; onStart records nothing, so the
        // first entry is the result.
        answers.clear();
        request.run();
        await(() -> !answers.isEmpty());
        return answers.get(0);
    }
}
