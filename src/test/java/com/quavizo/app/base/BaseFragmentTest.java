/*
 * Exercises the base page class through a minimal Page subclass that counts refresh and re-login
 * callbacks and records fragment results. The tests cover three things. First, the loading, empty,
 * error and success states and their retry click. Second, the push and pop stack of
 * FragmentHolderActivity, with results passed back. Third, the login check that opens
 * LoginActivity and then notifies the page.
 */
package com.quavizo.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.TestServer;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.core.view.user.BindPhoneFragment;
import com.quavizo.app.manager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quavizo.app.Pages.open;
import static com.quavizo.app.Pages.top;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * The counters are package-private so the tests can read them directly. onStateRefresh still
     * calls super, which the test expects to switch the page back to loading.
     */
    public static class Page extends SimplePageFragment {
        int refreshes;
        int reLogins;
        final List<String> results = new ArrayList<>();

        @Override
        protected String getTitle() {
            return "测试页";
        }

        @Override
        protected void onStateRefresh() {
            super.onStateRefresh();
            refreshes++;
        }

        @Override
        protected void onUserReLogin() {
            reLogins++;
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            results.add(requestCode + ":" + resultCode);
        }
    }

    /**
     * Searches the given page's own view, not the activity's, so a page hidden under another can
     * still be read.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aPageShowsItsTitleAndMovesBetweenItsStates() {
        Page page = (Page) top(open(new Page()));
        View content = page.getView().findViewById(R.id.fl_page_content);
        assertEquals("测试页", text(page, R.id.tv_title));
        assertEquals(View.VISIBLE, content.getVisibility());

        page.showLoading();
        assertEquals(View.INVISIBLE, content.getVisibility());
        assertEquals("加载中...", text(page, R.id.tv_state));
        View state = (View) page.getView().findViewById(R.id.tv_state).getParent();
        // A click on the state area while loading must not refresh. Only the empty and error
        // states retry.
        state.performClick();
        assertEquals(0, page.refreshes);

        page.showEmptyData("2");
        assertEquals("暂无数据", text(page, R.id.tv_state));
        // From the empty state, one click refreshes once and shows loading again, so refreshes
        // goes from 0 to 1.
        state.performClick();
        assertEquals(1, page.refreshes);
        assertEquals("加载中...", text(page, R.id.tv_state));

        page.showError("数据异常");
        assertEquals("数据异常", text(page, R.id.tv_state));
        // The click after showErrorTag1 still refreshes, which takes the count to 2.
        page.showErrorTag1();
        state.performClick();
        assertEquals(2, page.refreshes);

        page.showSuccess();
        assertEquals(View.VISIBLE, content.getVisibility());
        // Success removes the state area from layout (GONE), while the content was only INVISIBLE
        // during loading.
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void startPushesPagesPopReturnsWithTheResultAndTheLastPopFinishes() {
        FragmentHolderActivity activity = open(new Page());
        Page first = (Page) top(activity);

        first.start(BindPhoneFragment.newInstance(false, ""));
        Fragment second = top(activity);
        assertEquals("绑定手机", text(second, R.id.tv_title));
        // start hides the page below instead of removing it, so going back shows the same instance
        // again.
        assertTrue(first.isHidden());
        activity.onBackPressed();
        assertSame(first, top(activity));
        assertFalse(first.isHidden());

        first.startForResult(new Page(), 7);
        Page third = (Page) top(activity);
        // The recorded entry "7:-1" shows that RESULT_OK is -1.
        third.setFragmentResult(AbsFragment.RESULT_OK, null);
        // The title's back button pops the page like the back key does and delivers the result to
        // the page that started it.
        third.getView().findViewById(R.id.iv_title_back).performClick();
        assertSame(first, top(activity));
        assertEquals("[7:-1]", first.results.toString());

        first.pop();
        // Popping the only remaining page finishes the holder activity rather than leaving it
        // empty.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkLoginOpensLoginWhichRefusesAWrongPasswordAndTellsThePageAfterLogin() {
        Page page = (Page) top(open(new Page()));
        // With no session, checkLogin returns false and, as a side effect, starts LoginActivity.
        assertFalse(page.checkLogin());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("player01");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password shows a toast, stores no user and leaves the login screen open.
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_password)).setText("pass1234");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(login::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());
        // The page is told of the login exactly once, and from then on checkLogin returns true.
        assertEquals(1, page.reLogins);
        assertTrue(page.checkLogin());
    }
}
