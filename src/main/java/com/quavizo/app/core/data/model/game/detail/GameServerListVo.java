/*
 * Holds a game's server list for the detail page; the list reference is stored and returned
 * unchanged, without copying.
 */
package com.quavizo.app.core.data.model.game.detail;

import com.quavizo.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * 区服列表
 */
public class GameServerListVo {

    private List<GameInfoVo.ServerListBean> serverlist;

    public List<GameInfoVo.ServerListBean> getServerlist() {
        return serverlist;
    }

    public void setServerlist(List<GameInfoVo.ServerListBean> serverlist) {
        this.serverlist = serverlist;
    }
}
