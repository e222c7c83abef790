/*
 * Serializable snapshot of a game's download details, built by GameInfoVo.getGameExtraVo. Only the
 * game id and package name can be read back through this class. The other fields have setters only
 * here, so they are filled once and then carried along with the download.
 */
package com.quavizo.app.core.data.model.game;

import java.io.Serializable;

/**
 * Travels with a download as its extra, so it is kept with the download's record.
 */
public class GameExtraVo implements Serializable {

    private int gameid;

    private int game_type;

    /**
     * Has the form GAME_DOWNLOAD_ followed by the game id, for example GAME_DOWNLOAD_7 for game 7.
     */
    private String game_download_tag;

    private String gameicon;

    private String gamename;

    private String client_package_name;

    private String game_download_url;

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public void setGame_download_tag(String game_download_tag) {
        this.game_download_tag = game_download_tag;
    }

    public void setGameicon(String gameicon) {
        this.gameicon = gameicon;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getClient_package_name() {
        return client_package_name;
    }

    public void setClient_package_name(String client_package_name) {
        this.client_package_name = client_package_name;
    }

    public void setGame_download_url(String game_download_url) {
        this.game_download_url = game_download_url;
    }
}
