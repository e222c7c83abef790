/*
 * Feeds AppBarStateListener a run of offsets against an AppBarLayout with a 300px scroll range,
 * recording each reported state. It checks that states follow from the offset and that only
 * changes are reported.
 */
package com.quavizo.app.widget.appbar;

import android.support.design.widget.AppBarLayout;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppBarStateListenerTest {

    @Test
    public void offsetsGiveStatesAndOnlyChangesAreReported() {
        AppBarLayout bar = new AppBarLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat));
        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(-1, 300);
        // Only children with the scroll flag count toward getTotalScrollRange; without it the
        // range would be 0.
        lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        bar.addView(new View(bar.getContext()), lp);
        bar.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, bar.getTotalScrollRange());

        List<AppBarStateListener.State> states = new ArrayList<>();
        AppBarStateListener listener = new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                states.add(state);
            }
        };
        // 0 gives EXPANDED and -10 gives IDLE; -150 is still IDLE, so it is not reported. -300
        // gives COLLAPSED and its repeat is not reported. -299 gives IDLE and 0 gives EXPANDED,
        // five reports in all.
        for (int offset : new int[]{0, -10, -150, -300, -300, -299, 0}) {
            listener.onOffsetChanged(bar, offset);
        }
        assertEquals(Arrays.asList(AppBarStateListener.State.EXPANDED, AppBarStateListener.State.IDLE,
                AppBarStateListener.State.COLLAPSED, AppBarStateListener.State.IDLE,
                AppBarStateListener.State.EXPANDED), states);
    }
}
