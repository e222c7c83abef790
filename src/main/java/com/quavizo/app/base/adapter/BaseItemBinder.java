/*
 * Per-class row logic for MultiTypeAdapter: it names the row layout, wraps the inflated view in a
 * holder, and fills the holder from an item.
 */
package com.quavizo.app.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Builds and binds the rows of one item class in a MultiTypeAdapter. The adapter's tags (such as
 * R.id.tag_fragment, the host fragment) are set on each row's itemView before it is bound.
 */
public abstract class BaseItemBinder<T, VH extends BaseViewHolder> {

    protected Context mContext;
    /**
     * Shows a row's detail text in a popup; the host sets it.
     */
    public FloatViewHost floatViewHost;

    public BaseItemBinder(Context context) {
        mContext = context;
    }

    protected abstract void bindItem(@NonNull VH holder, @NonNull T item);

    public abstract int getLayoutId();

    public abstract VH onCreateViewHolder(View itemView);

    /**
     * The adapter calls this hook. It forwards to bindItem, so a subclass can override it to add
     * steps around binding.
     */
    public void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        bindItem(holder, item);
    }

    public interface FloatViewHost {
        void showFloatPopView(String content, View anchor);
    }
}
