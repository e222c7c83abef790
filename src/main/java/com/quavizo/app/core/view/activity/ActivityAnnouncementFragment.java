/*
 * Activity announcements page, with its title fixed to 活动公告.
 */
package com.quavizo.app.core.view.activity;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 活动公告
 */
public class ActivityAnnouncementFragment extends SimplePageFragment {

    @Override
    protected String getTitle() {
        return "活动公告";
    }
}
