/*
 * Exercises the game detail page against the rule's server. It covers the header and its ordered
 * info blocks, reservation with a calendar reminder, favouriting, downloading with a storage
 * permission grant, gift codes with the clipboard, and sharing. Each test logs in through the
 * rule, then calls open, which stores the hosting activity in the field that top and download use.
 * It waits on the game name, so later checks see loaded data. All later waits go through
 * TestServer.await because every change arrives only after a server reply.
 */
package com.quavizo.app.core.view.sub;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.quavizo.app.TestServer;
import com.quavizo.app.base.AbsFragment;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.helper.CalendarHelperTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static com.quavizo.app.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.quavizo.app.Pages;
import static com.quavizo.app.Pages.text;
import static com.quavizo.app.Pages.texts;

@RunWith(RobolectricTestRunner.class)
public class GameDetailSubFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Robolectric's application, used for system services, permission grants, the content resolver
     * and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each open call; top and download read it, so open must run first.
     */
    private FragmentHolderActivity activity;

    /** Opens the page as the app does and waits for the game's name. */
    private GameDetailSubFragment open(AbsFragment page, String name) {
        activity = Pages.open(page);
        GameDetailSubFragment shown = (GameDetailSubFragment) top();
        // The top page is cast to GameDetailSubFragment whichever page was passed. The game name
        // is filled only after the server answers, so this wait marks the page as loaded.
        await(() -> name.equals(text(shown.getView(), R.id.tv_game_name)));
        return shown;
    }

    private Fragment top() {
        return Pages.top(activity);
    }

    /** The detail list's rows, each bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<View> rows(GameDetailSubFragment page) {
        // The pager's first child is taken as the detail list.
        RecyclerView list = (RecyclerView) ((ViewPager) page.getView().findViewById(R.id.viewpager)).getChildAt(0);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created and bound for every adapter position instead of reading laid-out
            // children, so rows below the screen are included.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aGameOpensWithItsInfoDiscountLabelsAndBlocksInOrder() {
        View page = open(GameDetailInfoFragment.newInstance(201, 2), "三国战纪").getView();
        assertEquals("198.0M", text(page, R.id.tv_game_size));
        assertEquals("\"全服0.1折\"", text(page, R.id.tv_game_intro));
        assertEquals("策略|0.1折|", texts(page.findViewById(R.id.ll_game_type)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_discount).getVisibility());
        assertEquals("0.5折\n1.0折", text(page, R.id.tv_game_discount));
        // Its comment and trade goods counts have no tab here, so the one tab (福利) shows no badge.
        assertEquals(View.GONE, page.findViewById(R.id.rtv_msg_tip).getVisibility());

        List<String> blocks = new ArrayList<>();
        // texts joins each block's texts into one string with a bar after each text, as the
        // expected values show.
        for (View row : rows((GameDetailSubFragment) top())) {
            blocks.add(texts(row));
        }
        assertEquals(7, blocks.size());
        assertEquals("游戏活动|[活动] 开服七日冲榜，赢限定武将 新|[福利] 每日登录送元宝|", blocks.get(0));
        assertEquals("简介|横版三国，武将养成。|", blocks.get(1));
        // Only the start of the server block is fixed; the assertion message prints the whole
        // block if it differs.
        assertTrue(blocks.get(2), blocks.get(2).startsWith("区服|双服-赤壁"));
        assertEquals("点卡|新手礼包|元宝×200，招募令×5|剩余：1|领取|至尊礼包|名将碎片×20|剩余：0|领完|", blocks.get(3));
        assertEquals("福利|上线送VIP5，每日免费抽将一次。|", blocks.get(4));
        assertEquals("返利|单日充值满100元返10%。|限时：单日充值满500元返20%。|", blocks.get(5));
        // The seventh row is the list's end footer.
        assertEquals("—— 没有更多了 ——|", blocks.get(6));
    }

    @Test
    public void reservingAddsTheReminderToTheCalendarAndCancellingRemovesIt() {
        // Registers the test calendar provider under the real authority and grants calendar
        // access, so the reminder lands in a store the test can query.
        Robolectric.setupContentProvider(CalendarHelperTest.TestCalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        server.login("player01", "pass1234");
        // The online time is in epoch seconds, three days ahead: a clock at 1000000 s gives
        // 1259200. The reminder's end is expected at that value times 1000, in milliseconds.
        long online = System.currentTimeMillis() / 1000 + 3 * 86400;
        View page = open(GameDetailSubFragment.newInstance(501, 1, online, 0), "山海异闻录").getView();
        TextView button = page.findViewById(R.id.btn_sub);
        assertEquals("预约", button.getText().toString());

        button.performClick();
        await(() -> "已预约".equals(button.getText().toString()));
        assertEquals("预约成功~将在上线10分钟前提醒你哦！", toast());
        assertEquals(String.valueOf(online * 1000), reminders("山海异闻录-上线提醒"));

        button.performClick();
        await(() -> "预约".equals(button.getText().toString()));
        assertEquals("已取消预约", toast());
        // Cancelling deletes the event, so no end times remain and the joined string is empty.
        assertEquals("", reminders("山海异闻录-上线提醒"));
    }

    /** The end times of the calendar events with this title. */
    private String reminders(String title) {
        // End times are appended with no separator, so one event reads as its number and no event
        // as an empty string.
        StringBuilder ends = new StringBuilder();
        try (Cursor cursor = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, "title = ?", new String[]{title}, null)) {
            while (cursor.moveToNext()) {
                ends.append(cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTEND)));
            }
        }
        return ends.toString();
    }

    @Test
    public void favouritingIsKeptByTheServerAndCanBeUndone() {
        server.login("player01", "pass1234");
        TextView favorite = open(GameDetailInfoFragment.newInstance(202, 2), "机甲风暴").getView().findViewById(R.id.tv_game_detail_favorite);
        assertEquals("收藏", favorite.getText().toString());
        favorite.performClick();
        await(() -> "已收藏".equals(favorite.getText().toString()));
        assertEquals("收藏成功", toast());

        // Reopening builds a new page whose state comes from the server, which shows the favourite
        // was stored there and not only on the first page.
        TextView again = open(GameDetailInfoFragment.newInstance(202, 2), "机甲风暴").getView().findViewById(R.id.tv_game_detail_favorite);
        assertEquals("已收藏", again.getText().toString());
        again.performClick();
        await(() -> "收藏".equals(again.getText().toString()));
        assertEquals("已取消收藏", toast());
    }

    /** Taps 下载 on Wi-Fi and allows storage in the dialog; gives the dialog. */
    private Dialog download(View page) {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        page.findViewById(R.id.fl_download).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_commit).performClick();
        // The confirm leads to a permission request. The test grants the requested permissions on
        // the shadow and delivers the result by hand. Each 0 is PackageManager.PERMISSION_GRANTED,
        // and the array assumes two permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        return ask;
    }

    @Test
    public void downloadAsksForStorageShowsProgressAndEndsReadyToInstall() {
        server.login("player01", "pass1234");
        View page = open(GameDetailInfoFragment.newInstance(202, 2), "机甲风暴").getView();
        assertEquals("立即下载", text(page, R.id.tv_download));

        Dialog ask = download(page);
        // Allowing storage closes the dialog and starts the download at zero percent with the
        // progress bar shown.
        assertTrue(!ask.isShowing());
        assertEquals("已下载0.00%", text(page, R.id.tv_download));
        assertEquals(View.VISIBLE, page.findViewById(R.id.download_progress).getVisibility());

        await(() -> "安装".equals(text(page, R.id.tv_download)));
        assertEquals(View.GONE, page.findViewById(R.id.download_progress).getVisibility());
        // The download record is found by a key built from the game id, 202 here.
        Progress record = DownloadManager.getInstance().get("GAME_DOWNLOAD_202");
        assertEquals(Progress.FINISH, record.status);
        // The finished file must have exactly the size the server sends.
        assertEquals(ApiServer.DOWNLOAD_SIZE, new File(record.filePath).length());
        // Completion starts an install activity with the APK MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // After the download, the page's favourite label also turns to 已收藏 once the server
        // replies.
        await(() -> "已收藏".equals(text(page, R.id.tv_game_detail_favorite)));
    }

    @Test
    public void aDownloadStillGoingWhenItsPageIsLeftNoLongerReportsToThatPage() {
        server.login("player01", "pass1234");
        open(GameDetailInfoFragment.newInstance(202, 2), "机甲风暴");
        ((AbsFragment) top()).start(GameDetailInfoFragment.newInstance(201, 2));
        View page = top().getView();
        await(() -> "三国战纪".equals(text(page, R.id.tv_game_name)));
        download(page);
        // Clears earlier starts, so the final check sees only activities started after the page
        // was left.
        shadowOf(app).clearNextStartedActivities();
        activity.onBackPressed();
        await(() -> DownloadManager.getInstance().get("GAME_DOWNLOAD_201").status == Progress.FINISH);
        // Gives posted work 200 ms after the finish, so a late install start would still be
        // caught.
        Pages.idleFor(200);
        // No install activity is started for a page that was closed.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCardCodeAndATaoCodeEachShowTheirDialogAndCopy() {
        server.login("player01", "pass1234");
        // Block 3 is the card block, as in the first test.
        View cards = rows(open(GameDetailInfoFragment.newInstance(201, 2), "三国战纪")).get(3);
        cards.findViewById(R.id.tv_card_action).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog gift = ShadowDialog.getLatestDialog();
        String code = text(gift.getWindow().getDecorView(), R.id.card_code);
        assertEquals(12, code.length());
        gift.findViewById(R.id.tv_copy).performClick();
        // Copy puts exactly the shown 12-character code on the clipboard.
        assertEquals(code, clipboard());
        assertEquals("礼包码已复制", toast());
        gift.findViewById(R.id.tv_close).performClick();

        // After the claim, a reopened page offers 淘号 on the same block, and its dialog shows the
        // code already received.
        cards = rows(open(GameDetailInfoFragment.newInstance(201, 2), "三国战纪")).get(3);
        assertEquals("淘号", text(cards, R.id.tv_card_action));
        cards.findViewById(R.id.tv_card_action).performClick();
        // Waits until a dialog other than the gift dialog is the latest one.
        await(() -> ShadowDialog.getLatestDialog() != gift);
        Dialog tao = ShadowDialog.getLatestDialog();
        assertEquals("礼包码：" + code, text(tao.getWindow().getDecorView(), R.id.tv_card_code));
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        tao.findViewById(R.id.tv_copy).performClick();
        assertEquals(code, clipboard());
        assertEquals("复制成功", toast());
    }

    @Test
    public void sharingHandsTheGamesInviteToTheShareSheetAndReportsTheShare() {
        server.login("player01", "pass1234");
        // Opening 202 first leaves it below 201, and the share must use the top page's game, 201.
        open(GameDetailInfoFragment.newInstance(202, 2), "机甲风暴");
        open(GameDetailInfoFragment.newInstance(201, 2), "三国战纪").getView().findViewById(R.id.iv_share).performClick();
        // The server's share count for 10001, the value that also appears as the invite code,
        // rises once the share is reported.
        await(() -> server.shares(10001) > 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Exactly one activity is started: the chooser.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("星河旅人邀请你一起玩三国战纪", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/download/201?invite_code=10001"));
    }
}
