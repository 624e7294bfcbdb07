/*
 * Static helpers for GIF files, built on android.graphics.Movie and AnimatedGifEncoder.
 * extractFrames decodes a GIF and renders four square frames at 0, 1/4, 2/4 and 3/4 of its
 * duration. replaceContent and saveBlankCover overwrite a file with a one-frame GIF of a
 * placeholder bitmap. saveWatermarkedCover renders the first frame of one file, passes it through
 * an ImageCensor and writes the result as a one-frame GIF to another path. Failures are logged and
 * reported as an empty list, false, or nothing.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.watermark.BitmapUtils;
import app.watermark.ImageCensor;
import timber.log.Timber;

public abstract class MediaActions {
    /**
     * Draws the movie at the given time offset onto a new ARGB_8888 bitmap the size of the GIF.
     */
    private static Bitmap renderFrame(final Movie gif, int frameMs) {
        Bitmap bitmap = Bitmap.createBitmap(gif.width(), gif.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        gif.setTime(frameMs);
        gif.draw(canvas, 0, 0);
        return bitmap;
    }

    public static List<Bitmap> extractFrames(String gifPath, boolean notResize) {
        Timber.tag("GifUtils").v("Extracting gif frames: " + gifPath);

        try {
            Movie gif = Movie.decodeFile(gifPath);
            // A zero duration is treated as a failed decode. A null movie would throw at
            // duration() and be caught, which also returns an empty list.
            if (gif.duration() == 0) {
                Timber.tag("GifUtils").e("Failed to decode gif: " + gifPath);
                return Collections.emptyList();
            }

            // Example: a 1000 ms GIF gives frames at 0, 250, 500 and 750 ms. Integer division
            // drops remainders, so 1002 ms also steps by 250.
            int duration4 = gif.duration() / 4;
            List<Bitmap> frames = new ArrayList<>();

            frames.add(renderScaledFrame(gif, 0, notResize));
            frames.add(renderScaledFrame(gif, duration4, notResize));
            frames.add(renderScaledFrame(gif, 2 * duration4, notResize));
            frames.add(renderScaledFrame(gif, 3 * duration4, notResize));

            return frames;
        } catch (Exception e) {
            Timber.tag("GifUtils").e(e, "Failed to decode gif: " + gifPath);
            return Collections.emptyList();
        }
    }

    public static boolean replaceContent(Context context, String gifPath) {
        try {
            // Any existing content at gifPath is truncated and replaced by the single placeholder
            // frame.
            OutputStream os = new FileOutputStream(gifPath);
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();

            encoder.start(os);
            encoder.addFrame(BitmapUtils.createCensorPlaceholder(context));
            encoder.finish();
            os.close();
            return true;
        } catch (IOException e) {
            Timber.tag("GifUtils").e(e, "Failed to make black gif: " + gifPath);
            return false;
        }
    }

    /**
     * Same as replaceContent but with the blank placeholder frame.
     */
    public static boolean saveBlankCover(Context context, String gifPath) {
        try {
            OutputStream os = new FileOutputStream(gifPath);
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();

            encoder.start(os);
            encoder.addFrame(BitmapUtils.createBlankPlaceholder(context));
            encoder.finish();
            os.close();
            return true;
        } catch (IOException e) {
            Timber.tag("GifUtils").e(e, "Failed to make black gif: " + gifPath);
            return false;
        }
    }

    public static void saveWatermarkedCover(ImageCensor filter, String orig, String safe) {
        try {
            Movie gif = Movie.decodeFile(orig);
            if (gif.duration() == 0) {
                Timber.tag("GifUtils").e("Failed to make safe gif copy [0]: " + safe);
            }

            Bitmap bitmap = renderFrame(gif, 0);
            if (bitmap != null) {
                OutputStream os = new FileOutputStream(safe);
                AnimatedGifEncoder encoder = new AnimatedGifEncoder();

                encoder.start(os);
                encoder.addFrame(filter.censor(bitmap));
                encoder.finish();
                os.close();
            }
        } catch (Exception e) {
            Timber.tag("GifUtils").e(e, "Failed to make safe gif copy [1]: " + safe);
        }
    }

    /**
     * noResize selects two steps, scaleSquare at 256 followed by cropCenterSquare at 224.
     * Otherwise a single scaleSquare at 224 is applied.
     */
    private static Bitmap renderScaledFrame(Movie gif, int frameMs, boolean noResize) {
        Bitmap bitmap = MediaActions.renderFrame(gif, frameMs);

        return noResize ? BitmapUtils.cropCenterSquare(BitmapUtils.scaleSquare(bitmap, 256), 224) : BitmapUtils.scaleSquare(bitmap, 224);
    }
}
