/*
 * One server-list row: the parent's server fields plus the game id, type, name and icon that the
 * list uses for drawing and for taps.
 */
package com.quavizo.app.core.vm.game.data;

import com.quavizo.app.core.data.model.game.GameInfoVo;

/**
 * 开服表的一行：一款游戏的一个区服（区服名与开服时间见父类）
 */
public class GameServerItem extends GameInfoVo.ServerListBean {

    public int gameid;

    public int game_type;

    public String gamename;

    public String gameicon;
}
