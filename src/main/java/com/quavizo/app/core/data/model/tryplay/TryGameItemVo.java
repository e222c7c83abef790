package com.quavizo.app.core.data.model.tryplay;

public class TryGameItemVo {

    public static class DataBean {
    }
}
