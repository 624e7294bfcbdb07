/*
 * Applies the SafeImageView guard to the zoomable PhotoView. Each constructor registers the view
 * as blacklisted with Smartlook, and onDraw logs and swallows any Throwable.
 */
package com.fenrarel.galleryprotector.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;
import com.smartlook.sdk.smartlook.Smartlook;

import logging.Logger;

public class SafePhotoView extends PhotoView {

    public SafePhotoView(Context context) {
        super(context);
        initialize();
    }

    public SafePhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        initialize();
    }

    public SafePhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initialize();
    }

    private void initialize() {
        Smartlook.registerBlacklistedView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Catching Throwable also covers Errors such as OutOfMemoryError, so a failed draw
            // only skips this frame's image.
            super.onDraw(canvas);
        } catch (Throwable t) {
            Logger.tag("SafePhotoView").error(t, "Failed to draw image on %s", getContentDescription());
        }
    }
}
