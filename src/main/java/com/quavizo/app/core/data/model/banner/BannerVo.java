package com.quavizo.app.core.data.model.banner;

import com.quavizo.app.core.data.model.jump.AppBaseJumpInfoBean;

/**
 * A banner carries its own jump target, so it is its jump info.
 */
public class BannerVo extends AppBaseJumpInfoBean {

    private String pic;

    private int game_type;

    public String getPic() {
        return pic;
    }

    public int getGame_type() {
        return game_type;
    }

    public AppBaseJumpInfoBean getJumpInfo() {
        return this;
    }
}
