/*
 * Comment-writing page, built with a game id and game name in its arguments.
 */
package com.quavizo.app.core.view.community.comment;

import android.os.Bundle;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 写点评
 */
public class WriteCommentsFragment extends SimplePageFragment {

    public static WriteCommentsFragment newInstance(String gameid, String gamename) {
        WriteCommentsFragment fragment = new WriteCommentsFragment();
        Bundle args = new Bundle();
        // Both are stored as given; a null id or name stays null in the bundle.
        args.putString("gameid", gameid);
        args.putString("gamename", gamename);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "写点评";
    }
}
