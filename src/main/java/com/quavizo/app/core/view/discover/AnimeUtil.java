/*
 * Slides two groups of views in and out inside a PopupWindow with translationY ObjectAnimators.
 * open shows the window, then moves every view from an offset below back to its resting position.
 * closeAnime rotates an icon back to 0, slides the views down, and dismisses the window when that
 * rotation ends. The arrays given to the constructor are held and used by both calls.
 */
package com.quavizo.app.core.view.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class AnimeUtil {
    private LinearLayout[] listA;
    private TextView[] listB;

    public AnimeUtil(LinearLayout[] listA, TextView[] listB) {
        this.listA = listA;
        this.listB = listB;
    }

    public void open(View v, PopupWindow window) {
        // Nothing happens if the window is null or already showing, so a repeated call does not
        // restart the animations.
        if (window != null && !window.isShowing()) {
            window.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
            // Offsets are staggered by index in pixels: listA starts at 500 - 10*i, so index 0
            // starts at 500 and index 3 at 470. All views run for 500 ms, so the longer distance
            // moves faster.
            for (int i = 0; i < listA.length; i++) {
                startAnimation(listA[i], 500, new float[]{(500 - i * 10), 0});
            }

            for (int i = 0; i < listB.length; i++) {
                startAnimation(listB[i], 500, new float[]{(300 - i * 10), 0});
            }
        }
    }

    public void closeAnime(ImageView rotationView, final PopupWindow window) {
        // Dismissal waits for the end of this 300 ms rotation, which comes before the 500 ms
        // slide-outs below finish.
        ObjectAnimator oa = ObjectAnimator.ofFloat(rotationView, "rotation", 135, 0);
        oa.setDuration(300);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The isShowing check keeps a second close call from dismissing an already
                // dismissed window.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        oa.start();
        for (int i = 0; i < listA.length; i++) {
            closeAnimation(listA[i], 500, 500);
        }
        for (int i = 0; i < listB.length; i++) {
            closeAnimation(listB[i], 500, 320);
        }
    }

    private void closeAnimation(View v, int duration, int start) {
        // The animation runs from 0 to start, so each view first snaps to its resting place and
        // then moves down: 500 px for listA and 320 px for listB.
        ObjectAnimator oa = ObjectAnimator.ofFloat(v, "translationY", 0, start);
        oa.setDuration(duration);
        oa.start();
    }

    private void startAnimation(View view, int duration, float[] offset) {
        // The offset array becomes the keyframe values, with the first element as the start and
        // the last as the end.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", offset);
        oa.setDuration(duration);
        oa.start();
    }
}
