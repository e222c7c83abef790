/*
 * Banner with its picture; the jump fields come from the parent class.
 */
package com.quavizo.app.core.data.model.banner;

import com.quavizo.app.core.data.model.jump.AppBaseJumpInfoBean;

/**
 * A banner carries its own jump target (and its game_type), so it is its jump info.
 */
public class BannerVo extends AppBaseJumpInfoBean {

    private String pic;

    public String getPic() {
        return pic;
    }

    /**
     * Returns this same object, not a copy.
     */
    public AppBaseJumpInfoBean getJumpInfo() {
        return this;
    }
}
