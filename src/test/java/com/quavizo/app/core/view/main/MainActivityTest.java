/*
 * `MainActivity` is covered from its bottom tabs down: the main list's loading and refresh, a
 * collection page, the server table, opening game details, and the discover popup. `visibleTexts`
 * collects what a user would read, and `texts` first runs the main looper so posted updates are
 * applied. `opened` and `openedActivity` each take the next started intent from the application's
 * shadow. Intents are therefore consumed in the order they were started, and a test must read them
 * in that order. Events sent through `EventReporter` are read from its `reported` list.
 */
package com.quavizo.app.core.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.Pages;
import com.quavizo.app.TestServer;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.activity.ActivityAnnouncementFragment;
import com.quavizo.app.core.view.classification.GameClassificationFragment;
import com.quavizo.app.core.view.community.task.TaskCenterFragment;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.core.view.invite.InviteFriendFragment;
import com.quavizo.app.core.view.kefu.KefuHelperFragment;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.core.view.main.newtype.GameListMainFragment;
import com.quavizo.app.core.view.main.newtype.GameListMainItemFragment;
import com.quavizo.app.core.view.rebate.RebateMainFragment;
import com.quavizo.app.core.view.strategy.DiscountStrategyFragment;
import com.quavizo.app.core.view.transfer.TransferMainFragment;
import com.quavizo.app.network.statistics.EventReporter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TestServer server = new TestServer();

    /** The texts a user sees in a view tree, in order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // `isShown` also checks ancestors, so text under a hidden parent is left out; empty texts
        // are skipped as well.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> texts(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The page class the app opened last in a FragmentHolderActivity, or the activity's class. */
    private static String opened() {
        // Each call removes the intent it reads, and it returns null when nothing has been
        // started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        String page = intent.getStringExtra("fragment");
        // Pages hosted in `FragmentHolderActivity` carry their class in the `fragment` extra; any
        // other activity is identified by its component.
        return page != null ? page : intent.getComponent().getClassName();
    }

    private static FragmentHolderActivity openedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // `setup` runs the activity through create, start and resume, so its page is ready to
        // check.
        return Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void startsOnTheMainListAndEachTabShowsItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> texts(activity).contains("龙城霸业"));
        assertTrue(texts(activity).containsAll(Arrays.asList("精选推荐", "像素赛车", "首页", "发现", "我的")));

        click(activity, R.id.tv_tab_server);
        assertTrue(texts(activity).containsAll(Arrays.asList("开服表", "BT游戏", "折扣游戏", "H5游戏")));
        // The main list is hidden while the server tab shows.
        assertFalse(texts(activity).contains("龙城霸业"));

        click(activity, R.id.tv_tab_classification);
        assertEquals("游戏分类", texts(activity).get(0));

        click(activity, R.id.tv_tab_user);
        assertTrue(texts(activity).contains("请点击登录/注册"));
        assertFalse(texts(activity).contains("游戏分类"));

        click(activity, R.id.tv_tab_main);
        assertTrue(texts(activity).contains("龙城霸业"));
    }

    @Test
    public void mainListLoadsOnFirstShowRefreshesAndItsFooterOpensTheClassification() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> texts(activity).contains("龙城霸业"));
        LinearLayout content = activity.findViewById(R.id.main_content);
        View head = content.getChildAt(0);

        // Coming back to the tab shows the loaded page without loading it again.
        click(activity, R.id.tv_tab_server);
        click(activity, R.id.tv_tab_main);
        // The same head view after switching back means that the page was not rebuilt or reloaded.
        assertSame(head, content.getChildAt(0));

        // Pull to refresh rebuilds the page in place: head, list, footer.
        Pages.pull(activity.findViewById(R.id.swipe_refresh_layout));
        TestServer.await(() -> content.getChildAt(0) != head);
        // A refresh rebuilds three children in place: head, list and footer.
        assertEquals(3, content.getChildCount());

        click(activity, R.id.go_center);
        assertEquals(GameClassificationFragment.class.getName(), opened());
    }

    @Test
    public void theMainListLoadsWhenMarkedVisibleBeforeItHasAViewAndAgainInARebuiltView() {
        // As a pager does: the page is marked visible first, and its view is later rebuilt.
        FragmentManager manager = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        GameListMainFragment page = GameListMainFragment.newInstance("1");
        // The hint is set before the fragment has a view, and the load must still happen once the
        // view exists.
        page.setUserVisibleHint(true);
        manager.beginTransaction().add(R.id.fl_main_container, page).commitNow();
        TestServer.await(() -> visibleTexts(page.getView()).contains("龙城霸业"));
        // Detaching and attaching destroys and rebuilds the view, and the rebuilt view must load
        // its rows again.
        manager.beginTransaction().detach(page).commitNow();
        manager.beginTransaction().attach(page).commitNow();
        TestServer.await(() -> visibleTexts(page.getView()).contains("龙城霸业"));
    }

    @Test
    public void aCollectionPageShowsItsTitleAndRowsOrTheErrorState() {
        FragmentHolderActivity.startFragmentInActivity(RuntimeEnvironment.getApplication(), GameListMainItemFragment.newInstance("2", null));
        FragmentHolderActivity page = openedActivity();
        TestServer.await(() -> texts(page).contains("口袋农场"));
        // The collection title appears twice among the shown texts, before its rows.
        assertEquals(Arrays.asList("休闲小游戏", "休闲小游戏", "消消星球", "休闲·消除  点开即玩", "口袋农场"),
                texts(page).subList(0, 5));

        // Collection 9 does not load, so the page shows the retry text.
        FragmentHolderActivity.startFragmentInActivity(RuntimeEnvironment.getApplication(), GameListMainItemFragment.newInstance("9", "合集"));
        FragmentHolderActivity missing = openedActivity();
        TestServer.await(() -> texts(missing).contains("加载失败，点击重试"));
    }

    @Test
    public void theServerTableListsEachTypesServersByOpeningTimeReportsItsTabsAndARowOpensTheGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.tv_tab_server);
        TestServer.await(() -> texts(activity).contains("仙侠问道"));
        // The reporter is shared, so only the events added after `before` are checked.
        List<int[]> reported = EventReporter.getInstance().reported;
        int before = reported.size();

        click(activity, R.id.rb_tab_2);
        TestServer.await(() -> texts(activity).contains("三国战纪"));
        assertFalse(texts(activity).contains("仙侠问道"));
        click(activity, R.id.rb_tab_3);
        TestServer.await(() -> texts(activity).contains("咕噜球球"));
        // Entries 4 to 7 are each game with its server, and the opening times are formatted the
        // way `time` formats them.
        assertEquals(Arrays.asList("咕噜球球", "球球1服    " + time(1784900000), "口袋农场", "农场1服    " + time(1785300000)),
                texts(activity).subList(4, 8));
        Pages.row(shownServerList(activity), 1).performClick();
        assertEquals("口袋农场", detailName());
        click(activity, R.id.rb_tab_1);
        assertTrue(texts(activity).contains("仙侠问道"));
        assertFalse(texts(activity).contains("咕噜球球"));

        List<String> events = new ArrayList<>();
        for (int[] event : reported.subList(before, reported.size())) {
            events.add(Arrays.toString(event));
        }
        // One event per tab tapped, in the order tab 2, tab 3, tab 1.
        assertEquals("[[5, 71], [5, 72], [5, 70]]", events.toString());
    }

    private static String time(long seconds) {
        // Seconds are turned into milliseconds and formatted in the default zone, without the
        // year, followed by " 开服".
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(seconds * 1000)) + " 开服";
    }

    /** The list of the server table's shown page. */
    private static View shownServerList(MainActivity activity) {
        // The server table's pages are shown and hidden instead of replaced, so the one not hidden
        // is the page on screen.
        Fragment table = activity.getSupportFragmentManager().findFragmentByTag("tab1");
        for (Fragment page : table.getChildFragmentManager().getFragments()) {
            if (!page.isHidden()) return page.getView().findViewById(R.id.list);
        }
        return null;
    }

    /** Opens the game detail page the app started and answers the game's name once it has loaded. */
    private static String detailName() {
        FragmentHolderActivity detail = openedActivity();
        // The name is filled in only after the detail loads, so it is read after this wait.
        TestServer.await(() -> ((TextView) detail.findViewById(R.id.tv_game_name)).length() > 0);
        return ((TextView) detail.findViewById(R.id.tv_game_name)).getText().toString();
    }

    @Test
    public void aMainListRowOpensThatGamesDetail() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> texts(activity).contains("三国战纪"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The second child of the list is the 三国战纪 row.
        list.getChildAt(1).performClick();
        assertEquals("三国战纪", detailName());
    }

    @Test
    public void theDiscoverPopupShowsABannerOpensItsShortcutsJumpsAndClosesAnimated() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.tv_tab_discover);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        assertTrue(popup.isShowing());
        TestServer.await(() -> view.findViewById(R.id.banner).getVisibility() == View.VISIBLE);
        // Any intents started while the popup opened are cleared, so `opened` below reads only
        // what each shortcut starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        int[] shortcuts = {R.id.area_back, R.id.change_game, R.id.area_quest, R.id.area_news, R.id.area_invite, R.id.try_game,
                R.id.game_center, R.id.staff_help};
        List<String> pages = new ArrayList<>();
        for (int id : shortcuts) {
            view.findViewById(id).performClick();
            pages.add(opened());
        }
        // While logged out, the first two shortcuts open the login screen; after the login they
        // open their own pages.
        assertEquals(Arrays.asList(LoginActivity.class.getName(), LoginActivity.class.getName(),
                TaskCenterFragment.class.getName(), ActivityAnnouncementFragment.class.getName(), InviteFriendFragment.class.getName(),
                DiscountStrategyFragment.class.getName(), GameClassificationFragment.class.getName(),
                KefuHelperFragment.class.getName()), pages);
        server.login("player01", "pass1234");
        view.findViewById(R.id.area_back).performClick();
        assertEquals(RebateMainFragment.class.getName(), opened());
        view.findViewById(R.id.change_game).performClick();
        assertEquals(TransferMainFragment.class.getName(), opened());

        int before = EventReporter.getInstance().reported.size();
        view.findViewById(R.id.banner).performClick();
        assertEquals(GameDetailInfoFragment.class.getName(), opened());
        // The banner tap reports one event with three values.
        assertEquals(3, EventReporter.getInstance().reported.get(before).length);

        view.findViewById(R.id.close).performClick();
        // Closing runs an animation, so the popup still shows until the looper has run for 600 ms.
        assertTrue(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(popup.isShowing());

        // Back closes a showing popup first, then leaves the app.
        click(activity, R.id.tv_tab_discover);
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Opening the tab again makes a new popup window.
        assertNotSame(popup, again);
        // The first back only closes the showing popup, with the same animation delay; the second
        // back finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(again.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
