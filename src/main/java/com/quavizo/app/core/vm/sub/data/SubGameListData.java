/*
 * Gson model of the reservation list: the regular list of games, a separate online list and the
 * row at which that online list is shown. In SubGameItem, @SerializedName maps the server's
 * snake_case keys onto camelCase fields; unannotated fields use their own names as keys.
 */
package com.quavizo.app.core.vm.sub.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description 预约游戏列表
 */
public class SubGameListData {

    public List<SubGameItem> list;

    @SerializedName("online_list")
    public List<SubGameItem> onlineList;

    /**
     * 1-based row of list that shows onlineList.
     */
    public int position;

    public static class SubGameItem {

        /**
         * When a key is missing, Gson leaves the field's default: 0 for the ints, null for the
         * strings.
         */
        public int gameid;

        public int type;

        /**
         * 0 can be reserved, 1 reserved, 10 online.
         */
        public int status;

        public String name;

        @SerializedName("gameicon")
        public String gameIcon;

        @SerializedName("genre_str")
        public String gameTag;

        @SerializedName("game_desc")
        public String gameDesc;

        @SerializedName("reserve_count")
        public int reserveCount;

        @SerializedName("online_time")
        public String onlineTime;

        /**
         * The online time in seconds (what CalendarHelper.addEvent takes), as text; "0" when not set.
         */
        @SerializedName("online_date")
        public String onlineDate;

        /**
         * "1" when the game has gift cards.
         */
        public String card;
    }
}
