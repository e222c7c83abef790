package com.quavizo.app.core.data.model.share;

public class InviteDataVo {

    public static class DataBean {
    }
}
