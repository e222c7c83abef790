/*
 * Plain data for one game in a collection: ids, type, name, icon, genre text and summary.
 */
package com.quavizo.app.core.vm.main.data;

/**
 * 合集里的一款游戏（MainPageAdapter 的一行）
 */
public class MainPageMoreData {

    public int gameid;

    public int game_type;

    public String gamename;

    public String gameicon;

    public String genre_str;

    public String game_summary;
}
