/*
 * Adds page titles, read by position from an array, to the view list pager.
 */
package com.quavizo.app.adapter;

import android.view.View;

import java.util.List;

/**
 * Pager over views with one title per page, for a tab strip.
 */
public class TabPagerAdapter extends ViewListPagerAdapter {

    private String[] titles;

    public TabPagerAdapter(List<View> views, String[] titles) {
        super(views);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs one title per view, since a shorter array throws here.
        return titles[position];
    }
}
