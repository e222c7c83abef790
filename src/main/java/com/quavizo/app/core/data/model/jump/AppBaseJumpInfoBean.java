/*
 * Read-only jump target filled by the parser; unset ints stay 0 and unset strings stay null, so a
 * missing url reads as null.
 */
package com.quavizo.app.core.data.model.jump;

/**
 * Where a tap leads; read by AppJumpHandler: a web page when url is set, else a game's detail.
 */
public class AppBaseJumpInfoBean {

    private int gameid;

    private int game_type;

    private String url;

    private String title;

    public int getGameid() {
        return gameid;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
