/*
 * Parses one full game record as the server sends it and checks the values the detail screen
 * derives from it, plus a failed response. The wrapper counts as OK only when state equals
 * BaseMessage.SUCCESS_FLAG. The failure case puts an x in front of the flag so that it no longer
 * matches.
 */
package com.quavizo.app.core.data.model.game;

import com.google.gson.Gson;
import com.quavizo.app.network.request.BaseMessage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GameInfoVoTest {

    private static final String GAME = "{\"gameid\":42,\"gamename\":\"星河\",\"gameicon\":\"http://x/i.png\","
            + "\"game_type\":2,\"genre_str\":\"角色·仙侠\",\"client_size\":350.5,\"discount\":5.0,"
            + "\"flash_discount\":3.8,\"is_flash\":1,\"hide_discount_label\":0,\"client_type\":1,"
            + "\"is_favorite\":1,\"client_package_name\":\"com.x.game\",\"game_download_url\":\"http://x/g.apk\","
            + "\"play_count\":12345,\"top_labels\":[{\"label_name\":\"热门\",\"bgcolor\":\"#FF3600\"}],"
            + "\"screenshot\":[\"http://x/s1.png\"],\"game_description\":\"简介\","
            + "\"activity\":[{\"title\":\"开服活动\",\"url\":\"http://x/a\"}],\"serverlist\":[{},{}],"
            + "\"benefit_content\":\"福利\",\"rebate_content\":\"\"}";

    @Test
    public void serverGameGivesWhatTheDetailScreenShows() {
        GameDataVo vo = new Gson().fromJson("{\"state\":\"" + BaseMessage.SUCCESS_FLAG + "\",\"msg\":\"\",\"data\":" + GAME + "}", GameDataVo.class);
        assertTrue(vo.isStateOK());
        GameInfoVo game = vo.getData();
        assertEquals("星河", game.getGamename());
        assertEquals("热门", game.getTop_labels().get(0).getLabel_name());
        // client_size 350.5 keeps its fraction, so appending M gives "350.5M".
        assertEquals("350.5M", game.getClient_size() + "M");
        assertEquals(1, game.getIs_favorite());
        assertFalse(game.isIOSGameOnly());
        // flash discount, download tag shared with the download's extra, 万 count
        assertEquals(2, game.showDiscount());
        // With game_type 2, is_flash 1 and hide_discount_label 0, showDiscount is expected to give
        // 2. The tag puts the gameid after the prefix, so 42 gives GAME_DOWNLOAD_42.
        assertEquals("GAME_DOWNLOAD_42", game.getGameDownloadTag());
        GameExtraVo extra = game.getGameExtraVo();
        assertEquals(42, extra.getGameid());
        assertEquals("com.x.game", extra.getClient_package_name());
        // 12345 is 1.2345 ten-thousands, shown with one decimal as 1.2 followed by the 万 unit.
        assertEquals("1.2万", game.getPlayCountStr());
        // detail blocks exist even when their data is missing
        assertEquals(1, game.getGameActivityVo().getItemCount());
        // One activity entry gives one item, and the two empty objects in serverlist still count
        // as two servers.
        assertEquals(2, game.getGameServerListVo().getServerlist().size());
        // With no cardlist key the block still exists, but its list stays null rather than empty.
        assertNull(game.getGameCardListVo().getCardlist());
        assertTrue(game.getGameWelfareVo() != null && game.getGameRebateVo() != null);
        // Even a record built with no data returns an activity block, with zero items.
        assertEquals(0, new GameInfoVo().getGameActivityVo().getItemCount());

        GameDataVo failed = new Gson().fromJson("{\"state\":\"x" + BaseMessage.SUCCESS_FLAG + "\",\"msg\":\"游戏不存在\"}", GameDataVo.class);
        assertFalse(failed.isStateOK());
        assertEquals("游戏不存在", failed.getMsg());
    }
}
