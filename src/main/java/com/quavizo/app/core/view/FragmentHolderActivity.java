/*
 * Activity that hosts a stack of pages in one container. startFragmentInActivity sends the first
 * page's class name and arguments; onCreate rebuilds it by reflection on a fresh start only. Later
 * pages go through push, which hides the current page and adds the next on the back stack. pop and
 * onBackPressed unwind that stack and finish the activity when it is empty. Back first asks the
 * top page whether it handled the press.
 */
package com.quavizo.app.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jygame.shouyou.R;
import com.quavizo.app.base.AbsFragment;
import com.quavizo.app.base.BaseActivity;

/**
 * 承载页面的 Activity：按类名和参数创建第一个页面，之后的页面压入同一个页面栈
 */
public class FragmentHolderActivity extends BaseActivity {
    private static final String EXTRA_FRAGMENT = "fragment";
    private static final String EXTRA_ARGS = "args";

    /**
     * Only the class name and arguments cross the Intent, not the instance. The page is rebuilt by
     * reflection, so it needs a public no-arg constructor, and any state outside its arguments is
     * lost.
     */
    public static void startFragmentInActivity(Context context, AbsFragment fragment) {
        Intent intent = new Intent(context, FragmentHolderActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragment.getClass().getName());
        intent.putExtra(EXTRA_ARGS, fragment.getArguments());
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
        // After recreation the FragmentManager restores the pages itself; adding again here would
        // stack a duplicate first page.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }

    /**
     * Hide keeps the previous page's view and state alive rather than replacing it; the back-stack
     * entry lets a pop remove the new page and show the old one again.
     */
    public void push(AbsFragment from, AbsFragment to) {
        getSupportFragmentManager().beginTransaction()
                .hide(from)
                .add(R.id.fl_container, to)
                .addToBackStack(null)
                .commit();
    }

    /**
     * 关闭栈顶页面，最后一个页面关闭时结束 Activity
     */
    public void pop() {
        FragmentManager manager = getSupportFragmentManager();
        // The first page is never on the back stack, so with zero entries only it remains and the
        // activity is finished.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The most recently added page in the container, which is the visible one after pushes.
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (top instanceof AbsFragment) {
            // true means the page consumed the press; otherwise the page's own pop() runs.
            if (!((AbsFragment) top).onBackPressedSupport()) {
                ((AbsFragment) top).pop();
            }
        } else {
            // An empty container or a page of another type falls back to the default back
            // behaviour.
            super.onBackPressed();
        }
    }
}
