/*
 * Static bitmap helpers for censoring images: they decode files with power-of-two subsampling and
 * optional EXIF rotation, blur bitmaps, and draw fixed-size placeholder images. File decoding
 * reads a file twice, first only for its bounds to pick inSampleSize, then for pixels, and retries
 * at a smaller target after OutOfMemoryError. Blurring pads the bitmap with a dark border, picks
 * RenderScript or a software box blur by API level and ABI, then crops the padding off. The class
 * is abstract and has only static members, so it is used without instances.
 */
package app.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

import androidx.core.content.ContextCompat;

import com.fenrarel.galleryprotector.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import logging.Logger;
import app.media.ExifHelper;

public abstract class BitmapUtils {

    /**
     * Returns a new ARGB_8888 bitmap that is border pixels wider and taller, filled dark grey,
     * with the source centred; for border 50 a 100x80 source becomes 150x130 with the image at
     * (25, 25).
     */
    private static Bitmap addBorder(Bitmap bitmap, int border) {
        var bmpWithBorder = Bitmap.createBitmap(
            bitmap.getWidth() + border,
            bitmap.getHeight() + border,
                Bitmap.Config.ARGB_8888
        );

        var canvas = new Canvas(bmpWithBorder);
        var color = new Paint();
        color.setColor(Color.DKGRAY);
        canvas.drawRect(
            0,
            0,
            bmpWithBorder.getWidth(),
            bmpWithBorder.getHeight(),
            color
        );

        canvas.drawBitmap(
            bitmap,
            border / 2.0f,
            border / 2.0f,
            new Paint()
        );

        return bmpWithBorder;
    }

    /**
     * Draws an 800x600 black image with a red camera icon at the bottom left and the
     * sensitive-media header text beside it; the result does not depend on any source image.
     */
    public static Bitmap createCensorPlaceholder(Context context) {
        var baseWidth = 800;
        var baseHeight = 600;

        var bitmap = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
        var canvas = new Canvas(bitmap);

        var paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setTextSize(18f);

        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

        paint.setColor(ContextCompat.getColor(context, R.color.pri_red));

        var options = new BitmapFactory.Options();
        // inScaled false keeps the icon at its stored pixel size instead of scaling it to screen
        // density, so the ratio below works in raw pixels.
        options.inScaled = false;
        var icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_camera, options);
        var size = 42;
        // The icon is scaled to 42px wide, keeping its aspect; an 84x64 icon gives ratio 0.5,
        // height 32 and top 600 - 32 - 16 = 552.
        var ratio = size / (float) icon.getWidth();
        var imgHeightToDraw = (int) (icon.getHeight() * ratio);
        var top = canvas.getHeight() - imgHeightToDraw - 16;
        canvas.drawBitmap(icon, null, new Rect(8, top, 8 + size, top + imgHeightToDraw), paint);

        // The baseline sits one text size plus 12px above the bottom edge, 60px from the left,
        // just right of the icon that spans x 8 to 50.
        canvas.drawText(
            context.getString(R.string.msg_sensitive_media_header),
            60,
            canvas.getHeight() - paint.getTextSize() - 12,
            paint
        );

        return bitmap;
    }

    /**
     * Same 800x600 black canvas as the censor placeholder, with no icon or text drawn on it.
     */
    public static Bitmap createBlankPlaceholder(Context context) {
        var baseWidth = 800;
        var baseHeight = 600;

        var bitmap = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
        var canvas = new Canvas(bitmap);

        var paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setTextSize(18f);

        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

        return bitmap;
    }

    /**
     * Pads by blurFactor with dark grey, blurs the padded copy, then crops back to the source
     * size; for blurFactor 50 the crop starts at (25, 25). The source bitmap itself is not drawn
     * into.
     */
    static Bitmap blur(Context context, Bitmap source, int blurFactor) {
        final Bitmap bitmapWithBorder;
        var blurredBitmap = addBorder(source, blurFactor);

        if (shouldUseRenderScript()) {
            bitmapWithBorder = blurRenderScript(context, blurredBitmap, blurFactor);
        } else {
            bitmapWithBorder = boxBlurSoftware(blurredBitmap, blurFactor);
        }

        // Cut the added border off again
        return Bitmap.createBitmap(
            bitmapWithBorder,
            blurFactor / 2,
            blurFactor / 2,
            source.getWidth(),
            source.getHeight()
        );
    }

    /**
     * Repeated passes at radius r, r/2, r/4 down to 1 (50 gives 50, 25, 12, 6, 3, 1) set each
     * pixel to the mean of eight samples r away: the four corners plus top, bottom, left and
     * right, not the pixel itself. Pixels closer than r to any edge are left unchanged in that
     * pass.
     */
    private static Bitmap boxBlurSoftware(Bitmap bitmap, int sourceRadius) {
        var radius = sourceRadius;
        var w = bitmap.getWidth();
        var h = bitmap.getHeight();

        // One array is read and written in place, so samples above and to the left already hold
        // values written earlier in the same pass.
        var pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        for(int r = radius; r >= 1; r /= 2) {
            for(int i = r; i < h - r; ++i) {
                for(int j = r; j < w - r; ++j) {
                    int tl = pix[(i - r) * w + j - r];
                    int tr = pix[(i - r) * w + j + r];
                    int tc = pix[(i - r)* w + j];
                    int bl = pix[(i + r) * w + j - r];
                    int br = pix[(i + r)* w + j + r];
                    int bc = pix[(i + r)* w + j];
                    int cl = pix[i* w + j - r];
                    int cr = pix[i* w + j + r];
                    // Each channel is masked in its own position, summed over the eight samples
                    // and shifted right by 3 to divide by 8; the largest red sum, 8 × 0xFF0000,
                    // still fits in an int. Alpha is forced to opaque.
                    pix[(i * w) + j] = /*a*/
                        0xFF000000 |
                            /*r*/
                            (((tl & 0xFF0000) + (tr & 0xFF0000) + (tc & 0xFF0000) + (bl & 0xFF0000) + (br & 0xFF0000) + (bc & 0xFF0000) + (cl & 0xFF0000) + (cr & 0xFF0000)) >> 3) & 0xFF0000 |
                            /*g*/
                            (((tl & 0x00FF00) + (tr & 0x00FF00) + (tc & 0x00FF00) + (bl & 0x00FF00) + (br & 0x00FF00) + (bc & 0x00FF00) + (cl & 0x00FF00) + (cr & 0x00FF00)) >> 3) & 0x00FF00 |
                            /*b*/
                            (((tl & 0x0000FF) + (tr & 0x0000FF) + (tc & 0x0000FF) + (bl & 0x0000FF) + (br & 0x0000FF) + (bc & 0x0000FF) + (cl & 0x0000FF) + (cr & 0x0000FF)) >> 3) & 0x0000FF;
                }
            }
        }

        // The result is a mutable copy with the blurred pixels written over it, so the bitmap
        // passed in keeps its pixels.
        var result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        result.setPixels(pix, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs in place: the output allocation is copied back into source, which is then returned.
     */
    private static Bitmap blurRenderScript(Context context, Bitmap source, int blurFactor) {
        var renderScript = RenderScript.create(context);

        var in = Allocation.createFromBitmap(renderScript, source);
        var type = in.getType();
        var out = Allocation.createTyped(renderScript, type);

        var intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // ScriptIntrinsicBlur accepts radii up to 25, so larger factors are clamped; a factor of
        // 50 is blurred at radius 25.
        intrinsicBlur.setRadius(Math.min(blurFactor, 25f));
        intrinsicBlur.setInput(in);
        intrinsicBlur.forEach(out);
        out.copyTo(source);

        // Each RenderScript object created above is released before returning.
        in.destroy();
        out.destroy();
        intrinsicBlur.destroy();
        type.destroy();
        renderScript.destroy();

        return source;
    }

    /**
     * Computes floor(log2(largest ratio)) through base-10 logs: 4000x3000 decoded for 800x800
     * gives ratios 5 and 3.75, log2 5 ≈ 2.32, pow 2, sample size 4. Ratios below 2 give 1, since
     * the cast truncates toward zero and the result is floored at 1.
     */
    private static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize;

        // Largest power of two not above the downscale ratio
        int pow = (int) (Math.log10(Math.max(
            width / (double) reqWidth,
            height / (double) reqHeight
        )) / log10Of2);
        sampleSize = (int) Math.max(1.0, Math.pow(2, pow));

        return sampleSize;
    }

    /**
     * Offsets are half the bitmap minus half of size, so size must not exceed either side, or an
     * offset goes negative and createBitmap throws IllegalArgumentException.
     */
    public static Bitmap cropCenterSquare(Bitmap bitmap, int size) {
        var bmOverlay = Bitmap.createBitmap(
            bitmap,
            bitmap.getWidth() / 2 - size / 2,
            bitmap.getHeight() / 2 - size / 2,
            size,
            size
        );
        return bmOverlay;
    }

    private static int decodeSampleSize(InputStream stream, int reqWidth, int reqHeight) {
        var options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, and it
        // consumes the stream.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        return calculateSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    /**
     * Retries at a third of targetSize on out-of-memory, then scales down to fit targetSize while
     * keeping aspect ratio; a failed scale keeps the sampled bitmap. Returns null if decoding fails.
     */
    static Bitmap decodeScaledFile(String src, int targetSize) throws FileNotFoundException {
        Bitmap src1 = null;
        try {
            src1 = decodeSampledFile(src, targetSize);
        } catch (OutOfMemoryError e) {
            // A second OutOfMemoryError from this retry is not caught and propagates to the
            // caller.
            src1 = decodeSampledFile(src, targetSize / 3);
        }
        if (src1 == null) {
            return null;
        }
        // The tighter of the two ratios makes both sides fit: a 1000x750 sampled bitmap with
        // target 800 gives scale 0.8 and 800x600.
        var scale = Math.min(
            targetSize / (float) src1.getWidth(),
            targetSize / (float) src1.getHeight()
        );
        // Only downscales; bitmaps already within targetSize are returned at their decoded size.
        if (scale < 1) {
            var width = (int) (src1.getWidth() * scale);
            var height = (int) (src1.getHeight() * scale);
            try {
                src1 = Bitmap.createScaledBitmap(src1, width, height, true);
            } catch (OutOfMemoryError e) {
            }
        }
        return src1;
    }

    public static Bitmap scaleSquare(Bitmap src, int targetSize) {
        try {
            // On OutOfMemoryError the original bitmap is returned unscaled; otherwise non-square
            // input is stretched to the square.
            src = Bitmap.createScaledBitmap(src, targetSize, targetSize, true);
        } catch (OutOfMemoryError e) {
        }
        return src;
    }

    /**
     * Width and height are scaled independently to scaleSize, so a 400x300 decode with scaleSize
     * 200 becomes 200x200 and is then turned by the EXIF angle.
     */
    public static Bitmap loadRotatedBitmap(String fileSrc, int scaleSize, boolean scaleBasedOnSize) throws FileNotFoundException {
        Bitmap src = null;
        try {
            // When scaleBasedOnSize is false the full-size decode runs first, and sampling is used
            // only as the OutOfMemoryError fallback.
            if (scaleBasedOnSize) {
                src = decodeSampledFile(fileSrc, scaleSize);
            } else {
                src = BitmapFactory.decodeFile(fileSrc);
            }
        } catch (OutOfMemoryError e) {
            Logger.d(e, "Failed to load image: %s", fileSrc);
            src = decodeSampledFile(fileSrc, scaleSize);
        }
        if (src == null) {
            return null;
        }
        var matrix = new Matrix();
        var width = (float) scaleSize / src.getWidth();
        var height = (float) scaleSize / src.getHeight();
        matrix.postScale(width, height);
        // Only a positive angle adds a rotation, applied after the scale in the matrix.
        var orientation = ExifHelper.getRotationDegrees(fileSrc);
        if (orientation > 0) {
            matrix.postRotate(orientation);
        }
        // filter false gives nearest-neighbour sampling for both the scale and the rotation.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
    }

    // RenderScript blur is only used below API 31 on armeabi devices
    private static boolean shouldUseRenderScript() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return false;
        }
        // SUPPORTED_ABIS lists ABIs in preference order, so only the primary one decides.
        return "armeabi".equalsIgnoreCase(Build.SUPPORTED_ABIS[0]);
    }

    /**
     * Opens the file once just to compute inSampleSize and closes it, then decodes again by path;
     * a missing file throws FileNotFoundException from the stream constructor.
     */
    private static Bitmap decodeSampledFile(String src, int targetSize) throws FileNotFoundException {
        var options = new BitmapFactory.Options();

        var opts_stream = new FileInputStream(src);
        try {
            options.inSampleSize = BitmapUtils.decodeSampleSize(
                opts_stream,
                targetSize,
                targetSize
            );
        } finally {
            if (opts_stream != null) {
                try {
                    opts_stream.close();
                } catch (IOException e) {
                }
            }
        }

        var bitmap = BitmapFactory.decodeFile(src, options);
        return bitmap;
    }

    /**
     * Divisor that turns a base-10 logarithm into a base-2 one in calculateSampleSize.
     */
    private static final float log10Of2 = (float) Math.log10(2);

}
