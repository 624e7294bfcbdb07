/*
 * Picks a transcoder by the drawable's runtime type. A bitmap drawable is rewrapped as a bitmap
 * resource backed by the given pool and passed to gifTranscoder. A GIF drawable is passed
 * unchanged to drawableTranscoderFallback.
 */
package transcode;

import options.Options;
import resource.Resource;
import pool.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class DrawableTranscoder implements ResourceTranscoder {
    private final ResourceTranscoder drawableTranscoderFallback;
    private final BitmapPool bitmapTranscoder;
    private final ResourceTranscoder gifTranscoder;

    public DrawableTranscoder(BitmapPool bitmapTranscoder, ResourceTranscoder gifTranscoder, ResourceTranscoder drawableTranscoderFallback) {
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
        this.drawableTranscoderFallback = drawableTranscoderFallback;
    }

    private static Resource identity(Resource in) {
        return in;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            return gifTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapTranscoder), options);
        } else if (drawable instanceof GifDrawable) {
            return drawableTranscoderFallback.transcode(identity(toTranscode), options);
        } else {
            // Any drawable of another type gives null, so callers must handle a null result.
            return null;
        }
    }
}
