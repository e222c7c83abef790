/*
 * Checks the saved-goods list page against the test server, from first load through paging,
 * removal and opening a detail page. Logged in, the test waits for the first page and scrolls past
 * the end until every saved item is loaded. It then confirms a removal in the dialog that the
 * first row's tap opens and waits for the toast and the reduced list. Adapter counts are written
 * as goods plus one, because the adapter always holds one row beyond the goods.
 */
package com.quavizo.app.core.view.transaction;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.TestServer;
import com.quavizo.app.core.view.FragmentHolderActivity;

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
import static org.robolectric.Shadows.shadowOf;
import com.quavizo.app.Pages;

@RunWith(RobolectricTestRunner.class)
public class TransactionCollectFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void pagesTheSavedGoodsAndRemovesADelistedOneAfterTheDialog() {
        server.login("player01", "pass1234");
        FragmentHolderActivity activity = open(new TransactionCollectFragment());
        Fragment page = top(activity);
        RecyclerView list = Pages.rows(page.getView().findViewById(R.id.recycler_view));
        // The first page brings 12 goods; the adapter is null until the first answer arrives, so
        // it is checked before the count.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12 + 1);
        // A scroll far past the end asks for the next page, which brings the last 2 goods, making
        // 14 + 1.
        list.scrollBy(0, 100000);
        TestServer.await(() -> list.getAdapter().getItemCount() == 14 + 1);
        // Two more scrolls past the end, then running the main looper's queue, must leave the
        // count at 14 + 1: once all goods are in, scrolling fetches nothing more.
        list.scrollBy(0, 100000);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14 + 1, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = list.getChildAt(0).findViewById(R.id.tv_goods_title);
        assertEquals("龙城霸业 80级战士", first.getText().toString());
        // For this entry a tap opens a confirmation dialog rather than the detail page; the
        // positive button removes it, and the list comes back at 12 + 1 with a different first
        // title.
        list.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.await(() -> list.getAdapter().getItemCount() == 12 + 1);
        assertEquals("仙侠问道 满级法宝号", ((TextView) list.getChildAt(0).findViewById(R.id.tv_goods_title)).getText().toString());

        // The new first entry is still listed, so the same tap now pushes the detail page instead
        // of a dialog.
        list.getChildAt(0).performClick();
        assertTrue(top(activity) instanceof TransactionGoodDetailFragment);
    }
}
