/*
 * Opens the page a jump target points to, starting from the activity given at construction.
 */
package com.quavizo.app.core;

import android.app.Activity;
import android.text.TextUtils;

import com.quavizo.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;

/**
 * 按跳转信息打开页面：有网址的在内置浏览器打开，否则打开游戏详情
 */
public class AppJumpHandler {
    private final Activity activity;

    public AppJumpHandler(Activity activity) {
        this.activity = activity;
    }

    public void jump(AppBaseJumpInfoBean jumpInfo) {
        // A non-empty URL wins, even when a game id is also set.
        if (!TextUtils.isEmpty(jumpInfo.getUrl())) {
            // Passes true and an empty string as the browser's extra arguments.
            BrowserActivity.start(activity, jumpInfo.getUrl(), true, jumpInfo.getTitle(), "");
        } else if (jumpInfo.getGameid() > 0) {
            FragmentHolderActivity.startFragmentInActivity(activity,
                    GameDetailInfoFragment.newInstance(jumpInfo.getGameid(), jumpInfo.getGame_type()));
        }
    }
}
