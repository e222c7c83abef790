/*
 * Holds its own RecyclerView inside the refresh layout and sends refresh, load-more and row taps
 * to whichever listener was set last. The scroll listener, setLoadState and the adapter share the
 * state that decides when the next page may be asked for. loadMoreAsked blocks repeated requests,
 * and loadState 2 blocks load-more until a retry. The caller must report each load's outcome
 * through setLoadState; otherwise no further page is asked for and the refresh indicator keeps
 * spinning.
 */
package com.quavizo.app.widget.recycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A RecyclerView under pull-to-refresh, with load-more at the end of the list and a footer row.
 * A pull calls onRefresh (reload for an OnItemListener). Scrolling down to the end calls onLoadMore
 * once; the next call waits until setLoadState(1) reports the page loaded. Load states: 0 loading
 * (footer "加载中..."), 1 loaded (footer empty, refresh indicator stopped), 2 failed (footer offers
 * a retry, which reloads through onRefresh / reload).
 */
public class CustomRecyclerView extends SwipeRefreshLayout {

    /**
     * Created in the constructor and added as the child whose scrolling the refresh gesture
     * watches.
     */
    private final RecyclerView recyclerView;
    private ItemAdapter adapter;
    private OnCustomRecyclerListener customListener;
    private OnItemListener itemListener;
    private boolean loadMoreEnabled = true;
    /**
     * Set once the end of the list has asked for the next page, cleared by setLoadState(1).
     */
    private boolean loadMoreAsked;
    /**
     * Mirrors the adapter's footState, and starts at 1 so the footer stays hidden until a load
     * begins.
     */
    private int loadState = 1;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (customListener != null) {
                    customListener.onScrolled(dy);
                }
                // atEnd is true when the last laid-out child sits at the final adapter position,
                // which is the footer while it shows; e.g. 20 rows plus the footer give 21 items,
                // so position 20 is needed.
                View last = rv.getChildAt(rv.getChildCount() - 1);
                boolean atEnd = last != null && rv.getChildAdapterPosition(last) == rv.getLayoutManager().getItemCount() - 1;
                // Load-more fires only on a downward scroll at the end, while enabled, not yet
                // asked and not after a failure; an empty list has no child, so it never asks.
                if (dy > 0 && atEnd && loadMoreEnabled && !loadMoreAsked && loadState != 2) {
                    loadMoreAsked = true;
                    if (customListener != null) {
                        customListener.onLoadMore();
                    } else if (itemListener != null) {
                        itemListener.onLoadMore();
                    }
                }
            }
        });
        // A pull goes through reload, the same path the footer's retry uses.
        setOnRefreshListener(this::reload);
    }

    /**
     * Copies the current footer flag and load state into the adapter, so setAdapter may come
     * before or after setListener and setLoadState.
     */
    public void setAdapter(ItemAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.adapter = adapter;
        adapter.isFootViewShow = loadMoreEnabled;
        adapter.footState = loadState;
        adapter.listener = this::onItemClick;
        // Retry first shows the loading footer, then takes the refresh path rather than calling
        // onLoadMore again.
        adapter.retryListener = v -> {
            setLoadState(0);
            reload();
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setListener(OnCustomRecyclerListener listener) {
        setListener(listener, true);
    }

    /**
     * With loadMore false the list only refreshes: no load-more and no footer.
     */
    public void setListener(OnCustomRecyclerListener listener, boolean loadMore) {
        // Setting one kind of listener clears the other, so only one receives callbacks.
        customListener = listener;
        itemListener = null;
        setLoadMoreEnabled(loadMore);
    }

    public void setListener(OnItemListener listener) {
        itemListener = listener;
        customListener = null;
        setLoadMoreEnabled(true);
    }

    /**
     * State 0 leaves the refresh indicator as it is, while 1 and 2 stop it. Only 1 clears
     * loadMoreAsked, so after a failure no next page is asked for until a retry or refresh reports
     * success.
     */
    public void setLoadState(int state) {
        loadState = state;
        if (state != 0) {
            setRefreshing(false);
        }
        if (state == 1) {
            loadMoreAsked = false;
        }
        if (adapter != null) {
            adapter.footState = state;
            // Rebinds every row, including the footer, whose text and click handling depend on
            // footState.
            adapter.notifyDataSetChanged();
        }
    }

    private void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // The footer row is added or removed only when the flag actually changes, which avoids a
        // needless full rebind.
        if (adapter != null && adapter.isFootViewShow != enabled) {
            adapter.isFootViewShow = enabled;
            adapter.notifyDataSetChanged();
        }
    }

    private void reload() {
        if (customListener != null) {
            customListener.onRefresh();
        } else if (itemListener != null) {
            itemListener.reload();
        } else {
            // With no listener there is nothing to reload, so the indicator started by the pull
            // stops at once.
            setRefreshing(false);
        }
    }

    private void onItemClick(int position) {
        if (customListener != null) {
            customListener.onItemClick(position);
        } else if (itemListener != null) {
            itemListener.onItemClick(position);
        }
    }

    /**
     * Rows come from onCreateItemViewHolder / bindItemViewHolder; while isFootViewShow the last
     * position (counted by the subclass's getItemCount) is the footer. Row taps go to listener.
     */
    public abstract static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Integer.MIN_VALUE keeps the footer type apart from the 0 that every item row uses.
         */
        private static final int TYPE_FOOT = Integer.MIN_VALUE;

        protected boolean isFootViewShow;
        protected OnItemClickListener listener;
        private int footState = 1;
        private View.OnClickListener retryListener;

        public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

        public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

        @Override
        public int getItemViewType(int position) {
            // The subclass's getItemCount must include the footer slot while it shows, e.g. 10
            // rows plus the footer means returning 11, with the footer at position 10.
            return isFootViewShow && position == getItemCount() - 1 ? TYPE_FOOT : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOT) {
                // Every row that is not the footer uses the subclass's holder, since items have
                // only one view type.
                return onCreateItemViewHolder(parent);
            }
            FrameLayout foot = new FrameLayout(parent.getContext());
            foot.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            TextView text = new TextView(parent.getContext());
            // 12dp of vertical padding, converted to pixels by the screen density.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            text.setGravity(Gravity.CENTER);
            foot.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(foot) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) != TYPE_FOOT) {
                bindItemViewHolder(holder, position);
                return;
            }
            TextView text = (TextView) ((ViewGroup) holder.itemView).getChildAt(0);
            // Hidden once loaded; any other state shows text, the retry text for 2 and the loading
            // text otherwise.
            text.setVisibility(footState == 1 ? View.GONE : View.VISIBLE);
            text.setText(footState == 2 ? "加载失败，点击重试" : "加载中...");
            // Only the failed state is clickable; other states clear the listener so a recycled
            // footer cannot trigger a retry.
            holder.itemView.setOnClickListener(footState == 2 ? retryListener : null);
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }

    public interface OnCustomRecyclerListener {
        void onRefresh();

        void onLoadMore();

        /**
         * Optional hooks: scroll deltas and row taps are ignored unless overridden.
         */
        default void onScrolled(int dis) {
        }

        default void onItemClick(int position) {
        }
    }

    /**
     * Alternative to OnCustomRecyclerListener in which every callback is required, and reload
     * takes the place of onRefresh.
     */
    public interface OnItemListener {
        void onItemClick(int position);

        void reload();

        void onLoadMore();
    }
}
