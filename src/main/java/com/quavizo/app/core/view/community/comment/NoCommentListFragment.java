/*
 * Shows a list of comment entries delivered through a CommentPresenter callback and switches the
 * page between success, empty and error states. initView sets the title and calls init, which
 * finds the views, creates the presenter and registers the callback. onSuccess stores the list
 * before calling initList, so initList can rely on dataList being set. onStateRefresh reruns init,
 * so a fresh presenter and callback are created on each refresh.
 */
package com.quavizo.app.core.view.community.comment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.util.ToastUtil;
import com.quavizo.app.core.vm.community.comment.CommentPresenter;
import com.quavizo.app.core.vm.community.comment.data.CommentNoData;

import java.util.List;

public class NoCommentListFragment extends BaseFragment {
    private ViewGroup head;
    private RecyclerView list;

    private CommentPresenter commentPresenter;

    /**
     * Holds the last list passed to onSuccess; initList builds its adapter from this field.
     */
    private List<CommentNoData> dataList;

    @Override
    public int getContentResId() {
        return R.id.fl_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_no_comment;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    private void init() {
        head = findViewById(R.id.head_area);
        list = findViewById(R.id.list);
        list.setFocusable(false);
        commentPresenter = new CommentPresenter();
        commentPresenter.setCallback(new CommentPresenter.CommentCallback() {
            @Override
            public void onSuccess(List<CommentNoData> dataList) {
                // The header is revealed on any success, including an empty list, while onError
                // leaves its visibility unchanged.
                head.setVisibility(View.VISIBLE);
                NoCommentListFragment.this.dataList = dataList;

                // A null list and an empty list both lead to the empty state; only a non-empty
                // list gets an adapter.
                if (NoCommentListFragment.this.dataList != null && NoCommentListFragment.this.dataList.size() > 0) {

                    showSuccess();
                    // Creates a new layout manager and adapter on every successful load, replacing
                    // any earlier ones.
                    initList();
                } else {
                    showEmptyData("1");
                }
            }

            @Override
            public void onError(String msg) {
                showErrorTag1();
                ToastUtil.error(msg);
            }
        });
    }

    private void initList() {
        list.setLayoutManager(new LinearLayoutManager(activity));
        NoCommentAdapter adapter = new NoCommentAdapter(NoCommentListFragment.this, dataList);
        list.setAdapter(adapter);
    }
    @Override
    public void initView(Bundle state) {
        super.initView(state);

        initActionBackBarAndTitle("点评处理站");

        init();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // Builds a new presenter and callback instead of reusing the ones created in initView.
        init();
    }


}
