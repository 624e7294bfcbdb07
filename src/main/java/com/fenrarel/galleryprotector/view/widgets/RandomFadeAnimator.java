/*
 * Makes a set of views flicker independently. Each view fades from alpha 0 to 0.6 after a random
 * delay, waits, fades back out, and then starts over with fresh random timings. The started flag
 * is shared by start, stop and the animation end callbacks: it blocks double starts and breaks
 * every view's loop once stop runs.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.ArrayList;
import java.util.List;

public class RandomFadeAnimator {

    /**
     * Duplicates are not filtered, and views added after start only join at the next start.
     */
    private List<View> views = new ArrayList<>();

    private boolean started = false;

    private static final int minInterval = 400; //ms
    private static final int maxInterval = 1500; //ms
    private static final int minDuration = 800;
    private static final int maxDuration = 1500;

    private static final float fromAlpha = 0.0f;
    private static final float toAlpha = 0.6f;

    public RandomFadeAnimator() {
    }


    public void addView(View view) {
        views.add(view);
    }

    public void addViews(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            views.add(viewGroup.getChildAt(i));
        }
    }


    public void start() {
        if (!started) {
            for (View view : views) {
                animateView(view);
            }

            started = true;
        }
    }

    public void stop() {
        if (started) {
            // The flag is cleared before cancelling, so the end callbacks fired by cancel see it
            // false and schedule no further pass.
            started = false;

            for (View view : views) {
                view.animate().cancel();
            }
        }
    }


    /**
     * Each pass keeps its own duration and delay. The fade-out waits duration plus startDelay
     * before starting, so the view holds near 0.6 for that long before dimming.
     */
    @SuppressLint("RestrictedApi")
    private void animateView(View view) {
        view.setAlpha(fromAlpha);

        final int duration = randomDuration();
        final int startDelay = randomInterval();

        view.animate()
                .alpha(toAlpha)
                .setStartDelay(startDelay)
                .setDuration(duration)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!started) {
                            return;
                        }
                        view.animate()
                                .alpha(fromAlpha)
                                .setStartDelay(duration + startDelay)
                                .setDuration(duration)
                                .setInterpolator(new FastOutSlowInInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (started) {
                                            animateView(view);
                                        }
                                    }
                                });
                    }
                });
    }

    private int randomDuration() {
        // Uniform in [800, 1500) ms; for example, Math.random() of 0.5 gives 800 + 700 × 0.5 =
        // 1150.
        return (int) (minDuration + (maxDuration - minDuration) * Math.random());
    }

    private int randomInterval() {
        return (int) (minDuration + (maxInterval - minInterval) * Math.random());
    }

}
