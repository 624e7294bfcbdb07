/*
 * Lays out the keys in a three-column grid: the list order fixes their positions row by row, with
 * a blank cell left of 0. Each key is a themed, borderless clickable view. A tap forwards the
 * key's value to the listener current at that moment.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

/**
 * PIN keypad: digits 1 to 9 and 0 in a 3-column grid, and a delete key. A tap reports the digit,
 * or 10 for delete, to the listener.
 */
public class MaterialNumberpad extends GridLayout {

    public interface OnNumpadClickListener {
        void onNumpadClick(int item);
    }

    /**
     * Sits outside 0 to 9 so the listener can tell delete apart from a digit.
     */
    public static final int KEY_DELETE = 10;

    private OnNumpadClickListener listener;

    public MaterialNumberpad(Context context) {
        this(context, null);
    }

    public MaterialNumberpad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        // The -1 becomes a Space, which puts 0 in the middle column of the last row and delete on
        // its right.
        int[] keys = {1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0, KEY_DELETE};
        for (int key : keys) {
            // A column weight of 1 with width 0 splits the width evenly across the three columns.
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(key < 0 ? new Space(context) : createKey(key), params);
        }
    }

    public void setOnNumpadClickListener(OnNumpadClickListener listener) {
        this.listener = listener;
    }

    private View createKey(final int key) {
        View view;
        if (key == KEY_DELETE) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(android.R.drawable.ic_input_delete);
            image.setScaleType(ImageView.ScaleType.CENTER);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(String.valueOf(key));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        TypedValue background = new TypedValue();
        // Resolves the theme's borderless ripple to a drawable resource for the key background.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, background, true);
        view.setBackgroundResource(background.resourceId);
        // Converts 64dp to pixels for the current screen, so each key is at least that tall.
        view.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics()));
        // The listener is read at tap time, so setting it after construction still reaches every
        // key. With none set, taps do nothing.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNumpadClick(key);
            }
        });
        return view;
    }
}
