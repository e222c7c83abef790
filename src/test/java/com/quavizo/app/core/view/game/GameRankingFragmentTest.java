/*
 * The ranking page is checked as a tab strip over a pager of lists, each list tagged with its
 * tab's title so it can be found at any pager position. The `newInstance` argument picks the first
 * tab: 3 opens position 2 (H5榜) and 2 opens 手游榜. A tab loads only when first shown and keeps its
 * adapter when revisited. The top three games fill a podium row, the next row shows neither the
 * main nor the rank area, and ranked rows follow from index 3. `page` is shared by `loaded` and
 * `tabs`, so each test sets it before calling them.
 */
package com.quavizo.app.core.view.game;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jygame.shouyou.R;
import com.quavizo.app.TestServer;
import com.quavizo.app.core.view.FragmentHolderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.quavizo.app.Pages.children;
import static com.quavizo.app.Pages.count;
import static com.quavizo.app.Pages.idleFor;
import static com.quavizo.app.Pages.open;
import static com.quavizo.app.Pages.row;
import static com.quavizo.app.Pages.rows;
import static com.quavizo.app.Pages.startedPage;
import static com.quavizo.app.Pages.text;
import static com.quavizo.app.Pages.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameRankingFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    private Fragment page;

    /** The list of a tab (its title), once it holds games. */
    private View loaded(String tab) {
        // The lookup is by the tag that equals the tab title, so it does not depend on which page
        // the pager keeps as which child.
        View list = page.getView().findViewById(R.id.mViewPager).findViewWithTag(tab);
        TestServer.await(() -> count(list) > 0);
        return list;
    }

    private TabLayout tabs() {
        return page.getView().findViewById(R.id.tab_layout);
    }

    @Test
    public void opensOnTheGivenTabAndLoadsEachTabOnce() {
        page = top(open(GameRankingFragment.newInstance(3)));
        RecyclerView.Adapter h5 = rows(loaded("H5榜")).getAdapter();
        assertEquals(4, h5.getItemCount());
        assertEquals(2, tabs().getSelectedTabPosition());
        // The BT tab has not been shown yet, so it holds no rows, which shows that tabs load
        // lazily.
        assertEquals(0, count(page.getView().findViewWithTag("BT榜")));

        tabs().getTabAt(0).select();
        RecyclerView.Adapter bt = rows(loaded("BT榜")).getAdapter();
        tabs().getTabAt(2).select();
        tabs().getTabAt(0).select();
        tabs().getTabAt(3).select();
        loaded("单机榜");
        // Idling gives any repeated load time to replace an adapter before the checks.
        idleFor(100);
        // The same adapter objects after the switches mean that revisiting a tab did not reload
        // it.
        assertSame(h5, rows(loaded("H5榜")).getAdapter());
        assertSame(bt, rows(loaded("BT榜")).getAdapter());
    }

    @Test
    public void rowsShowThePodiumLabelsAndDiscountTagsAndOpenTheGames() {
        FragmentHolderActivity activity = open(GameRankingFragment.newInstance(2));
        page = top(activity);
        View podium = row(loaded("手游榜"), 0);
        // The first row is the podium for the top three, so the normal row area is hidden.
        assertEquals(View.GONE, podium.findViewById(R.id.main_area).getVisibility());
        assertEquals("三国战纪 天使之翼 机甲风暴 下载", text(podium, R.id.tv_game_name_rank_1,
                R.id.tv_game_name_rank_2, R.id.tv_game_name_rank_3, R.id.tv_game_play_rank_1));
        View second = row(loaded("手游榜"), 1);
        assertEquals(View.GONE, second.findViewById(R.id.main_area).getVisibility());
        // The second row shows neither the main area nor the rank area.
        assertEquals(View.GONE, second.findViewById(R.id.rank_area).getVisibility());

        View fourth = row(loaded("手游榜"), 3);
        // The fourth row (index 3) carries rank 4, which follows the three on the podium.
        assertEquals("4 海岛奇兵团 4.5折 175.0M", text(fourth, R.id.tv_ranking, R.id.tv_game_name, R.id.tv_tag, R.id.tv_game_size));
        assertEquals("[折扣, 策略, 热门]", children(fourth.findViewById(R.id.ll_game_tag_container)));
        // The type line is hidden on this row.
        assertEquals(View.GONE, fourth.findViewById(R.id.tv_game_type).getVisibility());

        tabs().getTabAt(0).select();
        View bt = row(loaded("BT榜"), 3);
        assertEquals("武林群侠 独家 武侠·动作", text(bt, R.id.tv_game_name, R.id.tv_tag, R.id.tv_game_bt_type));
        assertEquals("[送VIP, 无限元宝]", children(bt.findViewById(R.id.flex_box_layout)));
        // A BT row lists its perks in the flex box and hides the discount block.
        assertEquals(View.GONE, bt.findViewById(R.id.ll_game_discount).getVisibility());
        tabs().getTabAt(3).select();
        assertEquals("5.0折", text(row(loaded("单机榜"), 3), R.id.tv_tag));
        tabs().getTabAt(2).select();
        assertEquals("开始玩", text(row(loaded("H5榜"), 0), R.id.tv_game_play_rank_2));

        // The BT row view kept from before the tab switches still opens the game detail, which is
        // started as another page rather than pushed here.
        bt.findViewById(R.id.main_area).performClick();
        assertEquals(GameDetailInfoFragment.class.getName(), startedPage());
        row(loaded("H5榜"), 0).findViewById(R.id.ll_game_rank_1).performClick();
        assertEquals(GameDetailInfoFragment.class.getName(), startedPage());
        // Search is pushed as a fragment in the same activity.
        page.getView().findViewById(R.id.iv_game_search).performClick();
        assertTrue(top(activity) instanceof GameSearchFragment);
    }
}
