/*
 * Pages a CustomRecyclerView by scrolling its inner RecyclerView to the end. The adapter has 100px
 * rows, and the listener adds ten rows per load and reports the load state. It checks paging, that
 * a failed page stops further requests and shows a retry footer whose click refreshes, and that
 * turning load-more off removes both footer and requests.
 */
package com.quavizo.app.widget.recycleview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomRecyclerViewTest {

    /**
     * Rows, counters and the failure switch are shared by the adapter, the listener and the
     * assertions.
     */
    private final List<String> rows = new ArrayList<>();
    private int loads, refreshes;
    private boolean failNextPage;

    /** Rows 100px high, counted like the app's adapters: one more while the footer shows. */
    private class Rows extends CustomRecyclerView.ItemAdapter {
        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public int getItemCount() {
            // The footer takes one extra position: 30 rows give 31 items.
            return isFootViewShow ? rows.size() + 1 : rows.size();
        }
    }

    private void addPage() {
        for (int i = 0; i < 10; i++) {
            rows.add("row " + rows.size());
        }
    }

    private static RecyclerView inner(CustomRecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) list.getChildAt(i);
            }
        }
        throw new AssertionError("no RecyclerView");
    }

    @Test
    public void pagesThroughLoadMoreAndRetriesAfterAFailedPage() {
        CustomRecyclerView list = new CustomRecyclerView(RuntimeEnvironment.getApplication());
        Rows adapter = new Rows();
        list.setAdapter(adapter, new LinearLayoutManager(list.getContext()));
        CustomRecyclerView.OnCustomRecyclerListener listener = new CustomRecyclerView.OnCustomRecyclerListener() {
            @Override
            public void onRefresh() {
                refreshes++;
                rows.clear();
                addPage();
                // 1 is reported after a page is added, 2 when the page fails.
                list.setLoadState(1);
            }

            @Override
            public void onLoadMore() {
                loads++;
                if (failNextPage) {
                    list.setLoadState(2);
                } else {
                    addPage();
                    list.setLoadState(1);
                }
            }
        };
        list.setListener(listener);
        addPage();
        list.setLoadState(1);
        // Measuring and laying out at 320x480 creates the rows, so scrollBy works without a
        // window; ten 100px rows overfill the 480px height.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        RecyclerView rv = inner(list);

        // Each scroll to the end loads one page, from 10 to 20 to 30 rows, for two loads.
        rv.scrollBy(0, 100000);
        rv.scrollBy(0, 100000);
        assertEquals(2, loads);
        assertEquals(30, rows.size());
        assertEquals(31, adapter.getItemCount());

        // A failed page: the end asks no more, and the footer offers a retry that reloads.
        failNextPage = true;
        // The first scroll's load fails (loads 3); the second scroll must ask for nothing after
        // the failure.
        rv.scrollBy(0, 100000);
        rv.scrollBy(0, 100000);
        assertEquals(3, loads);
        View foot = rv.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView;
        assertEquals("加载失败，点击重试", ((TextView) ((ViewGroup) foot).getChildAt(0)).getText().toString());
        // The retry runs onRefresh, not onLoadMore: rows reset to 10, and the next scroll to the
        // end loads again.
        foot.performClick();
        assertEquals(1, refreshes);
        assertEquals(10, rows.size());
        failNextPage = false;
        rv.scrollBy(0, 100000);
        assertEquals(4, loads);

        // Without load-more there is no footer and the end asks nothing.
        list.setListener(listener, false);
        assertEquals(rows.size(), adapter.getItemCount());
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        assertEquals(4, loads);
    }
}
