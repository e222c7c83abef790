/*
 * Robolectric helpers that open a fragment the way the app does, then find and read views in the
 * result. open launches FragmentHolderActivity through its own start method and builds the
 * activity from the intent that was captured. top and row idle the main looper first, so pending
 * fragment transactions and layout have run. The text readers cast by view type and fail on views
 * that are not TextViews.
 */
package com.quavizo.app;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.AbsFragment;
import com.quavizo.app.core.view.FragmentHolderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Opens pages as the app does (in a FragmentHolderActivity) and reads what they show. */
public class Pages {

    public static FragmentHolderActivity open(AbsFragment fragment) {
        Application app = RuntimeEnvironment.getApplication();
        FragmentHolderActivity.startFragmentInActivity(app, fragment);
        // getNextStartedActivity takes the intent off the shadow's queue, so it must be the one
        // startFragmentInActivity just queued. setup then runs create, start and resume.
        return Robolectric.buildActivity(FragmentHolderActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    public static Fragment top(FragmentHolderActivity activity) {
        // Fragment commits are posted to the looper, so without idling the container may still
        // hold the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** The page a newly started FragmentHolderActivity would show. */
    public static String startedPage() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Like open, this consumes the queued intent, so a second call sees the next started
        // activity, or null if there is none.
        return intent == null ? null : intent.getStringExtra("fragment");
    }

    /** The texts of the views with these ids, joined by spaces. */
    public static String text(View parent, int... ids) {
        List<CharSequence> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) parent.findViewById(id)).getText());
        }
        // For two ids showing "x" and "y" this gives "x y". An id that is not found fails with a
        // NullPointerException at getText.
        return String.join(" ", texts);
    }

    /** Every text under a view, each followed by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        // The instanceof test in the loop condition makes the loop skip plain views, so the
        // recursion ends at leaves and they add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Lists the texts of a group's direct children in List.toString form, for example "[A, B]".
     * Every child must be a TextView or the cast fails.
     */
    public static String children(View group) {
        List<CharSequence> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) group).getChildAt(i)).getText());
        }
        return texts.toString();
    }

    /** The RecyclerView of a CustomRecyclerView. */
    public static RecyclerView rows(View list) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            if (((ViewGroup) list).getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) ((ViewGroup) list).getChildAt(i);
            }
        }
        // Returns null when no direct child is a RecyclerView, which makes count and row fail with
        // a NullPointerException.
        return null;
    }

    public static int count(View list) {
        return rows(list).getAdapter().getItemCount();
    }

    /** The row at an adapter position, scrolled into view. */
    public static View row(View list, int position) {
        // Scrolling first makes the RecyclerView lay out a holder for the position, and idling
        // lets that layout pass run before the lookup.
        rows(list).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls a list down as a user does to refresh it. */
    public static void pull(View list) throws ReflectiveOperationException {
        // Reads SwipeRefreshLayout's private mListener field and calls the listener directly, with
        // no gesture or spinner animation. list must be a SwipeRefreshLayout, or Field.get throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
    }

    /** Runs the main looper for a while (for answers that should not come). */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Because this goes through await, which gives up after five seconds, an ms above about
        // 5000 ends in an AssertionError.
        TestServer.await(() -> System.currentTimeMillis() > end);
    }
}
