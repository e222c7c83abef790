/*
 * Wrapper that holds the list of banners in its data field.
 */
package com.quavizo.app.core.data.model.banner;

import java.util.List;

public class BannerListVo {

    private List<BannerVo> data;

    public List<BannerVo> getData() {
        return data;
    }

    public void setData(List<BannerVo> data) {
        this.data = data;
    }
}
