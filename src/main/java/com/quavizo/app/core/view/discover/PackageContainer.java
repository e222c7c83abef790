/*
 * Splits a list of VipReward.Data items into ViewPager pages of up to three rows each, with one
 * inflated layout per page. setData stores the list, computes pageCount, rebuilds every page view
 * and installs a new PackageAdapter over them. bindPage fills a page's rows, using firstIndex and
 * itemsOnPage to find the items that belong on that page. The adapter only hands out these
 * prebuilt views, so pages are built once per setData call rather than on demand.
 */
package com.quavizo.app.core.view.discover;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.core.vm.vip.data.VipReward;

import java.util.ArrayList;
import java.util.List;

public class PackageContainer extends ViewPager {
    /**
     * Recomputed by each setData call; it stays 0 before the first call and for an empty list.
     */
    public int pageCount = 0;
    public PackageContainer(Context context) {

        super(context);

    }



    public PackageContainer(Context context, AttributeSet attrs) {

        super(context, attrs);

    }
    /**
     * Page views built by the last setData call, in page order; the adapter reads pages from this
     * list by position.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Rows per page; bindPage's switch and the page layout handle one to three rows, so values
     * above 3 are not handled.
     */
    private int pageSize = 3;
    private List<VipReward.Data> dataList = new ArrayList<>();

    /**
     * The list must not be null, because computePageCount calls size() on it.
     */
    public void setData(List<VipReward.Data> dataList) {
        this.dataList = dataList;
        computePageCount();
        // Clearing first keeps pages from an earlier call out of the new adapter.
        views.clear();
        for (int i = 0; i < pageCount; ++i) {
            // Inflated without a parent; the adapter attaches each view to the pager when the page
            // is instantiated.
            View page = LayoutInflater.from(getContext()).inflate(R.layout.dialog_item_viewpage, null);
            bindPage(page, i);
            views.add(page);
        }
        PackageAdapter adapter = new PackageAdapter(views);
        setAdapter(adapter);
        invalidate();
    }

    /**
     * Ceiling division: for 7 items, 7 % 3 is 1, so pageCount is 7 / 3 + 1 = 3; for 6 items it is
     * exactly 2.
     */
    private void computePageCount() {
        if (dataList.size() % pageSize != 0) {
            pageCount = (dataList.size() / pageSize) + 1;
        } else {
            pageCount = dataList.size() / pageSize;
        }
    }

    private void bindPage(View page, int pageNumber) {
        LinearLayout line1 = page.findViewById(R.id.line1);
        LinearLayout line2 = page.findViewById(R.id.line2);
        LinearLayout line3 = page.findViewById(R.id.line3);

        TextView name1 = page.findViewById(R.id.name);
        TextView name2 = page.findViewById(R.id.name2);
        TextView name3 = page.findViewById(R.id.name3);

        TextView content1 = page.findViewById(R.id.content);
        TextView content2 = page.findViewById(R.id.content2);
        TextView content3 = page.findViewById(R.id.content3);

        ImageView pic1 = page.findViewById(R.id.pic);
        ImageView pic2 = page.findViewById(R.id.pic2);
        ImageView pic3 = page.findViewById(R.id.pic3);
        // A single-item list hides rows two and three with GONE so they take no space, whereas the
        // partial pages below use INVISIBLE and keep the row heights.
        if (dataList.size()==1) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            name1.setText(dataList.get(0).name);
            content1.setText(dataList.get(0).content);
            pic1.setImageResource(dataList.get(0).type);
        }else{
            // For a 7-item list, page 2 starts at index 6 and gets one row, while pages 0 and 1
            // get three rows each.
            switch (itemsOnPage(pageNumber)) {
                case 1:
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.INVISIBLE);
                    line3.setVisibility(View.INVISIBLE);
                    name1.setText(dataList.get(firstIndex(pageNumber)).name);
                    content1.setText(dataList.get(firstIndex(pageNumber)).content);
                    pic1.setImageResource(dataList.get(firstIndex(pageNumber)).type);
                    break;
                case 2:
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.INVISIBLE);
                    name1.setText(dataList.get(firstIndex(pageNumber)).name);
                    content1.setText(dataList.get(firstIndex(pageNumber)).content);
                    pic1.setImageResource(dataList.get(firstIndex(pageNumber)).type);
                    name2.setText(dataList.get(firstIndex(pageNumber)+1).name);
                    content2.setText(dataList.get(firstIndex(pageNumber)+1).content);
                    pic2.setImageResource(dataList.get(firstIndex(pageNumber)+1).type);
                    break;
                case 3:
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.VISIBLE);
                    name1.setText(dataList.get(firstIndex(pageNumber)).name);
                    content1.setText(dataList.get(firstIndex(pageNumber)).content);
                    pic1.setImageResource(dataList.get(firstIndex(pageNumber)).type);
                    name2.setText(dataList.get(firstIndex(pageNumber)+1).name);
                    content2.setText(dataList.get(firstIndex(pageNumber)+1).content);
                    pic2.setImageResource(dataList.get(firstIndex(pageNumber)+1).type);
                    name3.setText(dataList.get(firstIndex(pageNumber)+2).name);
                    content3.setText(dataList.get(firstIndex(pageNumber)+2).content);
                    pic3.setImageResource(dataList.get(firstIndex(pageNumber)+2).type);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * With pageSize 3, page 2 starts at index 6.
     */
    private int firstIndex(int pageNumber) {
        return pageNumber * pageSize;
    }
    // Number of items shown on the given page
    private int itemsOnPage(int pageNumber) {
        int firstIndex = firstIndex(pageNumber);
        int remaining = dataList.size() - firstIndex;
        Log.e("temp",remaining+"");
        // Three or more remaining items fill the page. For example, 7 items on page 0 leave 7
        // remaining, and 7 / 3 is 2, so the page gets 3 rows.
        if (remaining / pageSize > 0) {
            Log.e("temp1",remaining+"");

            return pageSize;
        }

        // Reached only when fewer than pageSize items remain, so this case needs a remainder of 0,
        // which no page index below pageCount produces. For 7 items on page 2, the remainder is 1,
        // so the page gets 1 row.
        if (remaining % pageSize == 0) {
            Log.e("temp2",remaining+"");

            return pageSize;
        } else {
            Log.e("temp3",remaining+"");

            return remaining % pageSize;
        }
    }

    public class PackageAdapter extends PagerAdapter {

        private List<View> pages;

        public PackageAdapter(List<View> pages) {
            this.pages = pages;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts the page at child index 0 and returns the view itself as the page key;
            // isViewFromObject compares this key by identity.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale whenever the adapter reports a change, so
            // the ViewPager destroys each page and instantiates it again.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


}
