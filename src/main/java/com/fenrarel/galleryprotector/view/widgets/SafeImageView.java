/*
 * Image view that registers itself with Smartlook as a blacklisted view in every constructor. It
 * also catches any Throwable thrown while drawing and logs it with the content description instead
 * of letting it propagate.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.smartlook.sdk.smartlook.Smartlook;

import logging.Logger;

public class SafeImageView extends AppCompatImageView {

    public SafeImageView(Context context) {
        super(context);
        initialize();
    }

    public SafeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SafeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        Smartlook.registerBlacklistedView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // If drawing fails, this frame is left without the image; the content description in
            // the log identifies which view failed.
            super.onDraw(canvas);
        } catch (Throwable t) {
            Logger.tag("SafeImageView").error(t, "Failed to draw image on %s", getContentDescription());
        }
    }
}
