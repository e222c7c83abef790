/*
 * Checks that MultiTypeAdapter picks a binder by the item's class, builds each row with that
 * binder's layout and holder, and tags every row with the value given to setTag. Rows are created
 * and bound by hand through the adapter's own methods, so no RecyclerView is involved.
 */
package com.quavizo.app.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.adapter.BaseItemBinder;
import com.quavizo.app.base.adapter.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeAdapterTest {

    /**
     * Sets the text on itemView itself, which works because the root of simple_list_item_1 is the
     * TextView.
     */
    private static class TextBinder extends BaseItemBinder<String, BaseViewHolder> {
        TextBinder(Context context) {
            super(context);
        }

        @Override
        protected void bindItem(@NonNull BaseViewHolder holder, @NonNull String item) {
            ((TextView) holder.itemView).setText("text " + item);
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(View itemView) {
            return new BaseViewHolder(itemView);
        }
    }

    @Test
    public void eachItemClassIsBoundByItsOwnBinderAndRowsCarryTheTag() {
        Context context = RuntimeEnvironment.getApplication();
        Object host = new Object();
        // The second binder finds text1 instead, so the test covers both ways of reaching the same
        // TextView. setTag is chained after build, and its value must reach every created row
        // under the same key.
        MultiTypeAdapter adapter = new MultiTypeAdapter.Builder<>()
                .bind(String.class, new TextBinder(context))
                .bind(Integer.class, new BaseItemBinder<Integer, BaseViewHolder>(context) {
                    @Override
                    protected void bindItem(@NonNull BaseViewHolder holder, @NonNull Integer item) {
                        ((TextView) holder.findViewById(android.R.id.text1)).setText("number " + item);
                    }

                    @Override
                    public int getLayoutId() {
                        return android.R.layout.simple_list_item_1;
                    }

                    @Override
                    public BaseViewHolder onCreateViewHolder(View itemView) {
                        return new BaseViewHolder(itemView);
                    }
                })
                .build()
                .setTag(R.id.tag_fragment, host);
        adapter.addData("a");
        adapter.addData(7);
        adapter.addData("b");

        List<String> texts = new ArrayList<>();
        FrameLayout parent = new FrameLayout(context);
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // The view type from getItemViewType decides which binder's layout onCreateViewHolder
            // inflates.
            BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            texts.add(((TextView) holder.itemView).getText().toString());
            // assertSame checks for the very same object, not an equal one.
            assertSame(host, holder.itemView.getTag(R.id.tag_fragment));
        }
        assertEquals(Arrays.asList("text a", "number 7", "text b"), texts);

        adapter.clearData();
        // Double has no binder. The error comes when the view type is asked for, not when the item
        // is added.
        adapter.addData(1.5);
        try {
            adapter.getItemViewType(0);
            // This is reached only if getItemViewType returned normally. The expected
            // IllegalStateException is caught and ignored.
            throw new AssertionError("a class with no binder was accepted");
        } catch (IllegalStateException expected) {
        }
    }
}
