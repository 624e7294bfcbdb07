/*
 * Makes a SwitchCompat report only changes made by the user. Any touch, or a call to
 * performUserClick, sets a flag. The switch's own checked-change listener passes a change on to
 * the listener set through setOnUserChangedSwitchStateListener only while that flag is set, and
 * then clears it. setChecked calls with no touch before them are not passed on.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public class TouchDetectingSwitch extends SwitchCompat implements View.OnTouchListener {
    private static final String TAG = "TouchDetectingSwitch";
    private boolean isTouchedByUser = false;

    private OnCheckedChangeListener onCheckedChangeListener;

    public TouchDetectingSwitch(Context context) {
        super(context);
        setupTouchListener();
    }

    public TouchDetectingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    public TouchDetectingSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTouchListener();
    }

    private void setupTouchListener() {
        setOnTouchListener(this);
        // Calling setOnCheckedChangeListener from outside would replace this internal listener and
        // stop the filtering.
        setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isTouchedByUser)
                return;

            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
            }

            isTouchedByUser = false;
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        isTouchedByUser = true;
        // Returns false so the switch still gets the touch and toggles as usual.
        return false;
    }

    public void performUserClick() {
        isTouchedByUser = true;
        performClick();
    }

    public void setOnUserChangedSwitchStateListener(CompoundButton.OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }
}
