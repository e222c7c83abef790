/*
 * Share or invite response whose data carries a title, text and link, plus two fields the
 * requesting page sets itself.
 */
package com.quavizo.app.core.data.model.share;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * 分享 / 邀请数据. eventKey, eventTag: the state-event key and tag (the game id) of the page that asked
 * for it (not from JSON).
 */
public class InviteDataVo extends BaseVo {

    private DataBean data;

    /**
     * Marked transient so Java serialization skips this field.
     */
    public transient String eventKey;

    public transient String eventTag;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String title;
        public String text;
        public String link;
    }
}
