package com.quavizo.app.core.view.community.task;

import com.quavizo.app.base.SimplePageFragment;

/**
 * 任务中心
 */
public class TaskCenterFragment extends SimplePageFragment {

    @Override
    protected String getTitle() {
        return "任务中心";
    }
}
