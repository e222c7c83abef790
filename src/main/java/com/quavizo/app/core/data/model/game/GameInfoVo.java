/*
 * Game record used both in lists and on the detail page, with labels, counters, discounts,
 * servers, cards and text sections. Besides its getters, it derives view values: a per-game
 * download key, a play-count string in units of 10000, and which discount label to show. It also
 * splits fields into holders for the detail page's description, activity, server, card, welfare
 * and rebate sections. getGameExtraVo copies the download fields into a serializable snapshot.
 */
package com.quavizo.app.core.data.model.game;

import com.quavizo.app.core.data.model.game.detail.GameActivityVo;
import com.quavizo.app.core.data.model.game.detail.GameCardListVo;
import com.quavizo.app.core.data.model.game.detail.GameDesVo;
import com.quavizo.app.core.data.model.game.detail.GameRebateVo;
import com.quavizo.app.core.data.model.game.detail.GameServerListVo;
import com.quavizo.app.core.data.model.game.detail.GameWelfareVo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 游戏 (list item and detail); the same keys as NewAgeGameData.
 */
public class GameInfoVo {

    private int gameid;

    private String gamename;

    private String gameicon;

    private int game_type;

    private String genre_str;

    private float client_size;

    private String game_summary;

    private String game_description;

    private List<String> screenshot;

    private float discount;

    private float flash_discount;

    /**
     * A value of 1 makes showDiscount return 0.
     */
    private int hide_discount_label;

    /**
     * A value of 1 makes showDiscount choose the flash label.
     */
    private int is_flash;

    /**
     * A value of 2 marks an iOS-only game; see isIOSGameOnly.
     */
    private int client_type;

    private int is_favorite;

    private int is_deny;

    private String game_download_error;

    private String game_download_url;

    private String client_package_name;

    private List<GameLabelsBean> game_labels;

    private List<GameLabelsBean> top_labels;

    private GameLabelsBean first_label;

    private float max_rate;

    private int comment_count;

    private int goods_count;

    private int play_count;

    private int question_count;

    private int answer_count;

    private String benefit_content;

    private String rebate_content;

    private String rebate_flash_content;

    private List<NewAgeGameData.Activity> activity;

    private List<ServerListBean> serverlist;

    private List<CardlistBean> cardlist;

    /**
     * Client side: the list position and the report ids of a tap; not read from JSON.
     */
    private transient int eventPosition;

    private transient List<Integer> eventList;

    public int getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getGenre_str() {
        return genre_str;
    }

    public float getClient_size() {
        return client_size;
    }

    public String getGame_summary() {
        return game_summary;
    }

    public float getDiscount() {
        return discount;
    }

    public float getFlash_discount() {
        return flash_discount;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getIs_deny() {
        return is_deny;
    }

    public String getGame_download_error() {
        return game_download_error;
    }

    public String getGame_download_url() {
        return game_download_url;
    }

    public List<GameLabelsBean> getGame_labels() {
        return game_labels;
    }

    public List<GameLabelsBean> getTop_labels() {
        return top_labels;
    }

    public GameLabelsBean getFirst_label() {
        return first_label;
    }

    public float getMax_rate() {
        return max_rate;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public int getPlay_count() {
        return play_count;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public String getBenefit_content() {
        return benefit_content;
    }

    public String getRebate_content() {
        return rebate_content;
    }

    public String getRebate_flash_content() {
        return rebate_flash_content;
    }

    public int getEventPosition() {
        return eventPosition;
    }

    public List<Integer> getEventList() {
        return eventList;
    }

    /**
     * Prefix for getGameDownloadTag.
     */
    private static final String TAG = "GAME_DOWNLOAD_";

    /**
     * Per-game download key, e.g. gameid 42 gives "GAME_DOWNLOAD_42".
     */
    public String getGameDownloadTag() {
        // Depends only on gameid, so two records of the same game share one key.
        return TAG + gameid;
    }

    public boolean isIOSGameOnly() {
        // Any other value, including 0 when the field is missing, gives false.
        return client_type == 2;
    }

    /**
     * Builds a new snapshot on every call; screenshots, labels and the other lists are not part of
     * it.
     */
    public GameExtraVo getGameExtraVo() {
        GameExtraVo gameExtraVo = new GameExtraVo();
        gameExtraVo.setGameid(gameid);
        gameExtraVo.setGame_type(game_type);
        gameExtraVo.setGame_download_tag(getGameDownloadTag());
        gameExtraVo.setGameicon(gameicon);
        gameExtraVo.setGamename(gamename);
        gameExtraVo.setClient_package_name(client_package_name);
        gameExtraVo.setGame_download_url(game_download_url);
        return gameExtraVo;
    }

    /**
     * Counts from 10000 up are shown in 万 with one decimal: 12345 gives "1.2万".
     */
    public String getPlayCountStr() {
        // Below 10000 the raw count is shown, so 9876 gives "9876".
        if (play_count < 10000) {
            return String.valueOf(play_count);
        } else {
            double count = play_count;
            // Widened to double so the division keeps its fraction. The #.0 pattern always prints
            // one decimal and rounds rather than truncates: 230000 gives "23.0万" and 19999 gives
            // "2.0万".
            return new DecimalFormat("#.0").format(count / 10000) + "万";
        }
    }

    /**
     * Each section getter builds a new holder from the current fields on every call.
     */
    public GameDesVo getGameDesVo() {
        GameDesVo vo = new GameDesVo();
        vo.setScreenshot(screenshot);
        vo.setGame_description(game_description);
        return vo;
    }

    public GameActivityVo getGameActivityVo() {
        GameActivityVo vo = new GameActivityVo();
        vo.setActivity(activity);
        return vo;
    }

    public GameServerListVo getGameServerListVo() {
        GameServerListVo vo = new GameServerListVo();
        vo.setServerlist(serverlist);
        return vo;
    }

    public GameCardListVo getGameCardListVo() {
        GameCardListVo vo = new GameCardListVo();
        vo.setCardlist(cardlist);
        return vo;
    }

    public GameWelfareVo getGameWelfareVo() {
        GameWelfareVo vo = new GameWelfareVo();
        vo.setBenefit_content(benefit_content);
        return vo;
    }

    public GameRebateVo getGameRebateVo() {
        GameRebateVo vo = new GameRebateVo();
        vo.setRebate_content(rebate_content);
        vo.setRebate_flash_content(rebate_flash_content);
        return vo;
    }

    /**
     * 0 no discount label, 1 the game's own discount, 2 the flash discount. The hide check runs
     * first, and game type 1 never shows a label.
     */
    public int showDiscount() {
        // For example, game_type 1 with is_flash 1 gives 0, because this check returns before the
        // flash test.
        if (hide_discount_label == 1 || game_type == 1) {
            return 0;
        }
        // Any value other than 1, including 0 when the field is missing, falls through to the
        // game's own discount label.
        if (is_flash == 1) {
            return 2;
        }
        return 1;
    }

    public static class GameLabelsBean {

        private String label_name;

        private String bgcolor;

        public String getLabel_name() {
            return label_name;
        }

        public String getBgcolor() {
            return bgcolor;
        }
    }

    /**
     * 区服: name and opening time (seconds)
     */
    public static class ServerListBean {

        public String servername;

        public long begintime;
    }

    /**
     * 点卡 / 礼包. Handed to the card purchase page in its arguments. Field names are the JSON
     * keys (the same as GameCardPack.Item).
     */
    public static class CardlistBean implements Serializable {

        public int cardid;

        public int card_type;

        public String cardname;

        public String cardcontent;

        public int cardkucun;
    }
}
