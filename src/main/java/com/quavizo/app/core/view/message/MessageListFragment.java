/*
 * A message-list page. Its factory records one message type in the arguments under "type", and the
 * page itself only gives SimplePageFragment a fixed title.
 */
package com.quavizo.app.core.view.message;

import android.os.Bundle;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 消息列表（一种消息类型 1-4）
 */
public class MessageListFragment extends SimplePageFragment {

    public static MessageListFragment newInstance(int type) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "消息";
    }
}
