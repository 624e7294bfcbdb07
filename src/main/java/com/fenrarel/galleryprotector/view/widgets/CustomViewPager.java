/*
 * Wraps ViewPager so a single flag can stop both intercepting and handling drags, which leaves
 * page changes to code alone.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here lets child views keep touches that would otherwise start a swipe.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Rejecting the event here means a drag never moves the pager while swiping is off.
        return swipeEnabled && super.onTouchEvent(event);
    }
}
