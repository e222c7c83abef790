/*
 * Holds one game's details as decoded by Gson. @SerializedName maps JSON keys onto differently
 * named fields, and unannotated fields take their JSON key from the field name. The methods derive
 * values from those fields: a per-game download tag, short count strings, a discount label mode
 * and two smaller view objects. The download tag built here is also copied into GameExtraVo, so
 * both objects carry the same key for a game. getPlayCountStr writes isOver as a side effect, so
 * that flag only reflects play_count after that method has been called.
 */
package com.quavizo.app.core.data.model.game;

import com.google.gson.annotations.SerializedName;
import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.data.model.game.detail.GameDesVo;
import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;
import com.quavizo.app.core.vm.main.data.MainPageData;

import java.text.DecimalFormat;
import java.util.List;

/**
 * game data model
 */
public class NewAgeGameData {

    public List<MainPageData.GameItemData> like_game_list;

    public int gameid;

    @SerializedName("gamename")
    public String gameName;

    public String gmtalk;

    public String gameicon;

    @SerializedName("client_size")
    public float clientSize;

    @SerializedName("reserve_status")
    public int reserveStatus;

    @SerializedName("reserve_count")
    public int reserveNum;

    @SerializedName("game_description")
    public String desc;

    public List<String> screenshot;

    public String video_url;

    public String video_pic;

    public float discount;

    @SerializedName("game_summary")
    public String gameLine;

    @SerializedName("game_type")
    public int gameType;

    @SerializedName("genre_str")
    public String genreStr;

    public String rebate_content;

    public String rebate_flash_content;

    @SerializedName("game_labels")
    public List<GameLabelsBean> gameLabels;

    @SerializedName("game_labels2")
    public List<GameLabelsBean> tagLabels;

    /**
     * Filled by Gson under their own names and read only through showDiscount,
     * getHide_discount_label and isIOSGameOnly.
     */
    private int hide_discount_label;

    private int is_flash;

    private int client_type;

    public List<Activity> activity;

    @SerializedName("game_download_url")
    public String downloadUrl;

    public String client_package_name;

    @SerializedName("game_download_error")
    public String downloadError;

    public List<CommentInfoVo.DataBean> commentlist;

    /**
     * Set by getPlayCountStr: true when play_count is at least 10000, meaning the returned string
     * is scaled to units of ten thousand.
     */
    public boolean isOver;

    public int rebatet;

    public String share_url;

    public String serverinfo;

    public long online_time;

    public int play_count;

    public int trial_tid_v2;

    @SerializedName("is_favorite")
    public int isLike;

    @SerializedName("is_deny")
    public int isDeny;

    @SerializedName("question_count")
    public int questionCount;

    public TryGameItemVo.DataBean trial_info;

    public String benefit_content;

    @SerializedName("coupon_num")
    public int couponNum;

    @SerializedName("card_num")
    public int cardNum;

    @SerializedName("goods_count")
    public int goodsCount;

    @SerializedName("news_num")
    public int newsNum;

    @SerializedName("answer_count")
    public int answerCount;

    @SerializedName("comment_count")
    public int commentCount;

    @SerializedName("flash_discount")
    public float flashDiscount;


    private static final String TAG = "GAME_DOWNLOAD_";

    public String getGameDownloadTag() {
        // For example, gameid 57 gives "GAME_DOWNLOAD_57".
        return TAG + gameid;
    }

    public boolean isIOSGameOnly(){
        // True only for client_type 2; every other value, including the default 0, counts as not
        // iOS-only.
        return client_type == 2;
    }

    public GameExtraVo getGameExtraVo() {
        // Builds a new GameExtraVo on each call from the identity and download fields, taking the
        // tag from getGameDownloadTag.
        GameExtraVo gameExtraVo = new GameExtraVo();
        gameExtraVo.setGameid(gameid);
        gameExtraVo.setGame_type(gameType);
        gameExtraVo.setGame_download_tag(getGameDownloadTag());
        gameExtraVo.setGameicon(gameicon);
        gameExtraVo.setGamename(gameName);
        gameExtraVo.setClient_package_name(client_package_name);
        gameExtraVo.setGame_download_url(downloadUrl);
        return gameExtraVo;

    }

    public String getPlayCountStr(){
        // Below 10000 the raw count is returned. From 10000 up, the count is divided by 10000 and
        // formatted with one decimal: 12345 becomes 1.2345, shown as "1.2", and 10000 gives "1.0".
        // Any unit suffix is left to the caller.
        if(play_count < 10000){
            isOver = false;
            return String.valueOf(play_count);
        }else{
            isOver = true;
            double count = play_count;
            return new DecimalFormat("#.0").format(count / 10000);
        }
    }

    public String getReserveCountStr(){
        // Uses the same scaling as getPlayCountStr, so 25000 reservations give "2.5", but isOver
        // is not touched.
        if(reserveNum < 10000){
            return String.valueOf(reserveNum);
        }else{
            double count = reserveNum;
            return new DecimalFormat("#.0").format(count / 10000);
        }
    }

    public GameDesVo getGameDesVo() {
        // Carries only the screenshots and description.
        GameDesVo vo = new GameDesVo();
        vo.setScreenshot(screenshot);
        vo.setGame_description(desc);
        return vo;
    }

    public static class GameLabelsBean {
        public String label_name;

        public String bgcolor;
    }

    public static class Activity {

        @SerializedName("url")
        public String url;

        @SerializedName("typeid")
        public int typeid;

        @SerializedName("title2")
        public String tag;

        @SerializedName("title2_color")
        public String tagColor;

        public String title;

        @SerializedName("is_newest")
        public int isLimit;
    }

    public int showDiscount(){
        // The hidden check comes first, so a hidden label wins over a flash sale: gameType 1 with
        // is_flash 1 still returns NO_DISCOUNT.
        if(getHide_discount_label() == 1){
            return NO_DISCOUNT;
        }
        if(is_flash == 1){
            return LIMIT_DISCOUNT;
        }
        return SELF_DISCOUNT;
    }

    // game type 1 never shows a discount label
    private int getHide_discount_label() {
        if(gameType == 1){
            return 1;
        }
        // For other game types the server value decides, and only 1 hides the label in
        // showDiscount.
        return hide_discount_label;
    }

    /**
     * Label modes returned by showDiscount.
     */
    public static final int NO_DISCOUNT = 0;

    public static final int SELF_DISCOUNT = 1;

    public static final int LIMIT_DISCOUNT = 2;
}
