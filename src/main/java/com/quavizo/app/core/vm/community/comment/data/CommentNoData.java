/*
 * Holds one unreviewed game's id, name and icon as public fields filled from the response.
 */
package com.quavizo.app.core.vm.community.comment.data;

/**
 * 玩过但还没有点评的游戏
 */
public class CommentNoData {

    public int gameid;

    public String gamename;

    public String gameicon;
}
