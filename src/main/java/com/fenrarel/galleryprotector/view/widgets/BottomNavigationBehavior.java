package com.fenrarel.galleryprotector.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Slides the bottom bar out of sight while the content scrolls down and back while it scrolls up.
 * A page that keeps its bar turns this off with setEnabled(false), which also shows the bar again.
 */
public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<View> {

    private boolean enabled = true;
    /**
     * Kept from onStartNestedScroll so that setEnabled can reset the bar.
     */
    private View child;

    public BottomNavigationBehavior() {
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Before the first nested scroll child is null, and nothing is reset.
        if (!enabled && child != null) {
            child.setTranslationY(0);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        this.child = child;
        // Only vertical scrolls are followed. While disabled the whole scroll is ignored.
        return enabled && axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (!enabled) {
            return;
        }
        // Clamped to between 0 and the bar's height. Example: height 56, translation 40 and dy 30
        // give 56 (fully hidden), while dy -50 from 40 gives 0. Nothing is put into consumed, so
        // the content still scrolls by dy.
        float translation = Math.max(0f, Math.min(child.getHeight(), child.getTranslationY() + dy));
        child.setTranslationY(translation);
    }
}
