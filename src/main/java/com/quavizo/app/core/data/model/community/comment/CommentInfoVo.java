/*
 * Holds only an empty nested DataBean type with no fields.
 */
package com.quavizo.app.core.data.model.community.comment;

public class CommentInfoVo {

    public static class DataBean {
    }
}
