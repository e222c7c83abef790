/*
 * Comment detail page, built with a comment id and a position in its arguments.
 */
package com.quavizo.app.core.view.community.comment;

import android.os.Bundle;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 点评详情（安利墙的一条点评和它的回复）
 */
public class CommentDetailFragment extends SimplePageFragment {

    /**
     * @param position the wall passes -1; what other values mean is not known from the callers
     */
    public static CommentDetailFragment newInstance(int cid, int position) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle args = new Bundle();
        args.putInt("cid", cid);
        // Both values go into arguments so they survive recreation of the fragment.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "点评详情";
    }
}
