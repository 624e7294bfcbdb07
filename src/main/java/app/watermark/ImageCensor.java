/*
 * Turns images into censored versions: a bitmap is blurred through BitmapUtils and overlaid with a
 * logo, warning text and a camera icon, and files are decoded, censored and written through the
 * FileCache. When a file does not decode, or a placeholder is requested, a fixed 800x600 image is
 * written instead. The Context supplies the drawables, strings, colour and display metrics used to
 * size text in sp.
 */
package app.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.fenrarel.galleryprotector.R;

import java.io.FileNotFoundException;

import logging.Logger;
import app.storage.FileCache;

public class ImageCensor {

    private final Context context;
    /**
     * Receives each bitmap this class saves; all writes go through its saveBitmap.
     */
    private FileCache writer;

    public ImageCensor(Context context, FileCache writer) {
        this.context = context;
        this.writer = writer;
    }

    /**
     * Converts fontSize sp to pixels and shrinks it in proportion when the warning text would
     * overflow: 42px text measuring 500px against maxWidth 400 becomes 42 × 0.8 = 33.6, truncated
     * to 33.
     */
    private int fitTextSize(int maxWidth, int fontSize) {
        var paint = new Paint();
        paint.setTextSize(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, context.getResources().getDisplayMetrics())
        );
        var textWidth = paint.measureText(context.getString(R.string.msg_warn_media));
        if (textWidth <= maxWidth) {
            return (int) paint.getTextSize();
        }
        var scaledPixels = paint.getTextSize() * ((float) maxWidth / (float) textWidth);
        return (int) scaledPixels;
    }

    /**
     * Returns false only on FileNotFoundException from the writer; other exceptions are not caught
     * here.
     */
    public boolean saveCensorPlaceholder(String path) {
        try {
            writer.saveBitmap(path, BitmapUtils.createCensorPlaceholder(context));
            return true;
        } catch (FileNotFoundException e) {
            Logger.d(e, "Failed to censor image");
            return false;
        }
    }

    public boolean saveBlankPlaceholder(String path) {
        try {
            writer.saveBitmap(path, BitmapUtils.createBlankPlaceholder(context));
            return true;
        } catch (FileNotFoundException e) {
            Logger.d(e, "Failed to censor image");
            return false;
        }
    }

    /**
     * Draws on a mutable ARGB_8888 copy, so the input bitmap is left as is. Elements are stacked
     * downward from height / 3.5, each centred horizontally: logo, warning line, camera icon, then
     * two lines at half the text size.
     */
    public Bitmap drawCensorOverlay(Bitmap bitmap) {
        var icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.clipcat_messageid_logo);

        var bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);

        var textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.pri_red));
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        var newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        var canvas = new Canvas(newBitmap);
        var rect = canvas.getClipBounds();

        float imageHeightToDraw;
        float imageWidthToDraw;
        // Portrait images size the logo to 56% of the width and fit the text to that width; square
        // and landscape images size it to a sixth of the height and use a fixed 16sp.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            imageWidthToDraw = bitmap.getWidth() * 0.56f;
            imageHeightToDraw = icon.getHeight() * (imageWidthToDraw / (float) icon.getWidth());
            textPaint.setTextSize(fitTextSize((int) imageWidthToDraw, 14));
        } else {
            imageHeightToDraw = bitmap.getHeight() / 6f;
            imageWidthToDraw = icon.getWidth() * (imageHeightToDraw / (float) icon.getHeight());
            textPaint.setTextSize(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.getResources().getDisplayMetrics())
            );
        }

        var imgLeft = (int) (rect.centerX() - imageWidthToDraw / 2);
        // A 700px-tall bitmap puts the logo top at 200px.
        var imgTop = (int) (bitmap.getHeight() / 3.5f);
        canvas.drawBitmap(icon, null, new Rect(imgLeft, imgTop, (int) (imgLeft + imageWidthToDraw), (int) (imgTop + imageHeightToDraw)), bitmapPaint);

        var text = context.getString(R.string.msg_warn_media);
        var x = rect.centerX() - textPaint.measureText(text) / 2f;
        // Each baseline sits two text heights below the element above it.
        var y = imgTop + imageHeightToDraw + textPaint.getTextSize() * 2f;
        canvas.drawText(text, x, y, textPaint);

        var camBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_camera);
        // The camera icon is drawn square at a fifth of the logo width, whatever its own aspect.
        var camWidth = (int) (imageWidthToDraw / 5.0f);
        var camLeft = (int) (rect.centerX() - (camWidth / 2.0f));
        var camTop = (int) (y + textPaint.getTextSize() * 2f);
        canvas.drawBitmap(camBitmap, null, new Rect(camLeft, camTop, camLeft + camWidth, camTop + camWidth), bitmapPaint);

        // Halves the text size for the two closing lines; the second baseline then follows the
        // first by 1.2 line heights.
        textPaint.setTextSize(textPaint.getTextSize() / 2f);

        String text1 = context.getString(R.string.msg_warn_media_2);
        float x1 = rect.centerX() - textPaint.measureText(text1) / 2f;
        float y1 = camTop + camWidth + textPaint.getTextSize() * 2f;
        canvas.drawText(text1, x1, y1, textPaint);

        String text2 = context.getString(R.string.msg_warn_media_3);
        float x2 = rect.centerX() - textPaint.measureText(text2) / 2f;
        float y2 = y1 + textPaint.getTextSize() * 1.2f;
        canvas.drawText(text2, x2, y2, textPaint);

        return newBitmap;
    }

    public Bitmap censor(Bitmap bitmap) {
        // Blur factor 50 pads by 50px in total and, on the RenderScript path, blurs at the clamped
        // radius 25.
        var blurredBitmap = BitmapUtils.blur(context, bitmap, 50);
        return drawCensorOverlay(blurredBitmap);
    }

    /**
     * Source is decoded to fit within 800px before blurring, which bounds the blur cost and
     * memory; a source that does not decode gets the censor placeholder.
     */
    public void censorFile(String srcFile, String destFile) throws FileNotFoundException {
        var bitmap = BitmapUtils.decodeScaledFile(srcFile, 800);
        writer.saveBitmap(destFile, bitmap != null ? censor(bitmap) : BitmapUtils.createCensorPlaceholder(context));
    }

}
