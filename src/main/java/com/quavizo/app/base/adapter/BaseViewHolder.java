/*
 * Plain RecyclerView holder with a typed view lookup inside the row.
 */
package com.quavizo.app.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for the rows of a BaseItemBinder.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The generic return spares callers a cast; a wrong type fails at the assignment.
     */
    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }
}
