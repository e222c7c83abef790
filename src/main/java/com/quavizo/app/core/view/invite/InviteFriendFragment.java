/*
 * A page shell that only supplies its title to SimplePageFragment. MainActivity opens it from
 * openInvite.
 */
package com.quavizo.app.core.view.invite;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 邀请好友
 */
public class InviteFriendFragment extends SimplePageFragment {

    @Override
    protected String getTitle() {
        return "邀请好友";
    }
}
