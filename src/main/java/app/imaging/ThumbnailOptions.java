package app.imaging;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options for a grid thumbnail: cropped to fill its square cell, drawn at once with no
 * fade, so a shared-element transition lands on the finished image.
 */
public final class ThumbnailOptions {

    private ThumbnailOptions() {
    }

    /**
     * A new instance per call, so a caller can add options without changing anyone else's.
     */
    public static RequestOptions create() {
        return new RequestOptions().centerCrop().dontAnimate();
    }
}
