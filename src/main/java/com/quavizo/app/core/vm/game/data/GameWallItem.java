/*
 * Maps one review-wall entry from its response JSON. Each @SerializedName ties a camelCase field
 * to its snake_case key, and fields without one use their own names. The nested UserInfo holds the
 * reviewer's id, head icon and name.
 */
package com.quavizo.app.core.vm.game.data;

import com.google.gson.annotations.SerializedName;

/**
 * @Description 安利墙的一条点评
 */
public class GameWallItem {

    public int cid;

    @SerializedName("gameid")
    public int gameId;

    /**
     * Game type, 1 to 4.
     */
    public int type;

    @SerializedName("gameicon")
    public String gameIcon;

    @SerializedName("gamename")
    public String gameName;

    /**
     * Genres joined by "·".
     */
    @SerializedName("genre_str")
    public String gameType;

    public String content;

    @SerializedName("user_info")
    public UserInfo userInfo;

    /**
     * 1 when the current user has liked it.
     */
    @SerializedName("me_like")
    public int meLike;

    @SerializedName("like_count")
    public int likeCount;

    @SerializedName("reply_count")
    public int replyCount;

    @SerializedName("act_num")
    public int actNum;

    public static class UserInfo {

        public int uid;

        @SerializedName("head_icon")
        public String headIcon;

        @SerializedName("user_name")
        public String userName;
    }
}
