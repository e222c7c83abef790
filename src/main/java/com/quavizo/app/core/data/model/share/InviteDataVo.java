package com.quavizo.app.core.data.model.share;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * 分享 / 邀请数据. eventKey: the state-event key of the page that asked for it (not from JSON).
 */
public class InviteDataVo extends BaseVo {

    private DataBean data;

    public transient String eventKey;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String title;
        public String text;
        public String link;
    }
}
