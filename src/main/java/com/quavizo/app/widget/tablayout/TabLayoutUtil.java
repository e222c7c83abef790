/*
 * Each instance holds one tab strip. createTabLayout must run first, because the other methods use
 * the strip it stores, and a later call replaces that strip.
 */
package com.quavizo.app.widget.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds a tab strip for a ViewPager, titled by the pager's page titles, and shows a count badge
 * on each tab.
 */
public class TabLayoutUtil {

    private SlidingTabCompat tabLayout;

    public View createTabLayout(Context context, ViewPager viewPager) {
        tabLayout = new SlidingTabCompat(context, null);
        // The height is 44 dp turned into pixels. At a density of 3.0 that is 132 px, and the cast
        // drops any fraction.
        tabLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (44 * context.getResources().getDisplayMetrics().density)));
        tabLayout.setViewPager(viewPager);
        return tabLayout;
    }

    /**
     * One count per tab; a count of 0 shows no badge.
     */
    public void setMsgCounts(int[] counts) {
        // The loop stops at the shorter of the array and the tab count. Extra counts are ignored,
        // and tabs past the end of the array keep their current badge state.
        for (int n = 0; n < counts.length && n < tabLayout.getTabCount(); n++) {
            if (counts[n] > 0) {
                tabLayout.showMsg(n, counts[n]);
            } else {
                tabLayout.hideMsg(n);
            }
        }
    }

    /**
     * Moves the selection and indicator as the pager would at this position and offset.
     */
    public void scrollToTab(int position, float offset) {
        tabLayout.onPageScrolled(position, offset, 0);
        tabLayout.onPageSelected(position);
    }
}
