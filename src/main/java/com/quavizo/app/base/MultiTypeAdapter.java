/*
 * Renders a list of mixed item objects, choosing each row's binder by the item's exact class. The
 * Builder pairs classes with binders in order, and a class's index in that list is its view type.
 * That index picks the binder both when a row is created and when it is bound. addData and
 * clearData change the list without notifying the RecyclerView, so the caller must notify it.
 */
package com.quavizo.app.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavizo.app.base.adapter.BaseItemBinder;
import com.quavizo.app.base.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of mixed items; each item's class picks the binder bound to it in the Builder. Tags set
 * with setTag are put on every row's itemView before it is bound, so binders reach them there.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<Class<?>> classes;
    private final List<BaseItemBinder> binders;
    private final List<Object> items = new ArrayList<>();
    // Keyed by view tag id and copied onto each itemView at bind time.
    private final SparseArray<Object> tags = new SparseArray<>();

    private MultiTypeAdapter(Builder<?> builder) {
        classes = builder.classes;
        binders = builder.binders;
    }

    public MultiTypeAdapter setTag(int key, Object value) {
        tags.put(key, value);
        return this;
    }

    public void clearData() {
        items.clear();
    }

    public void addData(Object item) {
        items.add(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only an exact class match is found, so a subclass of a bound class throws below.
        Class<?> cls = items.get(position).getClass();
        // If a class is bound twice, the first binding wins.
        int type = classes.indexOf(cls);
        if (type < 0) {
            throw new IllegalStateException("No binder bound for " + cls.getName());
        }
        return type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseItemBinder binder = binders.get(viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(binder.getLayoutId(), parent, false);
        return binder.onCreateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Tags are applied again on every bind, so a value changed with setTag reaches every row
        // bound after that.
        for (int i = 0; i < tags.size(); i++) {
            holder.itemView.setTag(tags.keyAt(i), tags.valueAt(i));
        }
        binders.get(getItemViewType(position)).onBindViewHolder(holder, items.get(position));
    }

    public static class Builder<T> {

        private final List<Class<?>> classes = new ArrayList<>();
        private final List<BaseItemBinder> binders = new ArrayList<>();

        /**
         * The type parameter only limits which classes and binders may be bound together; the
         * order of calls sets the view type numbers.
         */
        public Builder<T> bind(Class<? extends T> cls, BaseItemBinder<? extends T, ?> binder) {
            classes.add(cls);
            binders.add(binder);
            return this;
        }

        public MultiTypeAdapter build() {
            return new MultiTypeAdapter(this);
        }
    }
}
