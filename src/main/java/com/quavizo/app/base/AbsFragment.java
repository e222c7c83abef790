/*
 * Base page that finds views in its root view and moves between pages. Inside the holder activity,
 * starting a page pushes it onto that activity's page stack. Anywhere else, starting a page opens
 * a new holder activity. A result set with setFragmentResult is handed on pop to the target page
 * chosen by startForResult, together with its request code. Without a call to setFragmentResult,
 * the result stays canceled with no data.
 */
package com.quavizo.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quavizo.app.core.view.FragmentHolderActivity;

/**
 * 页面基类（不带泛型）：查找控件与页面跳转。
 * 在 FragmentHolderActivity 里 start 把新页面压入页面栈，pop 返回上一页，最后一页 pop 时关闭该 Activity；
 * 在其它 Activity 里 start 打开新的 FragmentHolderActivity。
 */
public abstract class AbsFragment extends Fragment {
    public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;
    public static final int RESULT_OK = Activity.RESULT_OK;

    /**
     * Set in onAttach, so it is null before attach, and pop does nothing while it is null.
     */
    protected FragmentActivity _mActivity;
    protected View rootView;

    /**
     * Stays RESULT_CANCELED unless setFragmentResult is called before pop.
     */
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    public <V extends View> V findViewById(int id) {
        // Returns null while rootView is unset instead of throwing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void start(AbsFragment fragment) {
        if (_mActivity instanceof FragmentHolderActivity) {
            ((FragmentHolderActivity) _mActivity).push(this, fragment);
        } else {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, fragment);
        }
    }

    /**
     * 新页面关闭时，本页面的 onFragmentResult 收到它设置的结果
     */
    public void startForResult(AbsFragment fragment, int requestCode) {
        // The request code is stored with the target so the new page can return it from pop.
        fragment.setTargetFragment(this, requestCode);
        start(fragment);
    }

    public void setFragmentResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void pop() {
        if (_mActivity instanceof FragmentHolderActivity) {
            ((FragmentHolderActivity) _mActivity).pop();
            // The target's callback runs after the holder's pop call, with the request code given
            // to startForResult.
            Fragment target = getTargetFragment();
            if (target instanceof AbsFragment) {
                ((AbsFragment) target).onFragmentResult(getTargetRequestCode(), resultCode, resultData);
            }
        } else if (_mActivity != null) {
            // Outside a holder activity, closing the page is left to the activity's own back
            // handling, and no result is delivered.
            _mActivity.onBackPressed();
        }
    }

    /**
     * 返回键先交给页面处理，返回 true 表示已处理
     */
    public boolean onBackPressedSupport() {
        return false;
    }
}
