/*
 * Builds the header of a collection page: each call first empties the given container, then adds
 * one text view showing the ExtraGame's title. Any views the caller added before this call are
 * lost, so the header must be created before the page's other rows are added.
 */
package com.quavizo.app.core.view.main.newtype.creator;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.vm.main.data.ExtraGame;
import com.quavizo.app.utils.ColorUtil;

/**
 * 页面头部：每次加载先清空容器，再放入合集标题
 */
public class NewTypeCreator {
    private final BaseActivity activity;

    public NewTypeCreator(BaseActivity activity) {
        this.activity = activity;
    }

    public void createHeader(LinearLayout mainContent, ExtraGame extraGame) {
        mainContent.removeAllViews();
        TextView head = new TextView(activity);
        // Twelve density-independent pixels converted to screen pixels and truncated. At density
        // 3.0 that is 36 px on three sides, with half of it (18 px) at the bottom.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        head.setPadding(padding, padding, padding, padding / 2);
        head.setTextSize(16);
        head.setTextColor(ColorUtil.getColor(R.color.color_232323));
        head.setText(extraGame.title);
        mainContent.addView(head);
    }
}
