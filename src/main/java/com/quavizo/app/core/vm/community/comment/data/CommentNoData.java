package com.quavizo.app.core.vm.community.comment.data;

public class CommentNoData {
}
