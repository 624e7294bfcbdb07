// Stand-in for the image classifier, whose model no registry here serves: it rates an image by
// the share of skin-toned pixels in a downscaled copy of its own pixels (a video by one frame),
// and counts what it rated in the classifier's statistics.
package app.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

import app.classifier.ClassificationEngine;
import app.media.AlarmTrigger;
import app.scan2.FileItem;
import media.StatsProvider;

public class DefaultClassificationEngine implements ClassificationEngine {
    private static final int SIZE = 64;

    private final StatsProvider stats;
    private volatile boolean stopped;

    public DefaultClassificationEngine(StatsProvider stats) {
        this.stats = stats;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void classify(FileItem file, AlarmTrigger trigger) throws Exception {
        Bitmap bitmap = decode(file.getLocation());
        if (bitmap == null) {
            throw new IOException("Cannot read pixels of " + file.getLocation());
        }
        int skin = 0;
        int total = 0;
        for (int y = 0; y < bitmap.getHeight() && !stopped; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++, total++) {
                if (isSkin(bitmap.getPixel(x, y))) {
                    skin++;
                }
            }
        }
        bitmap.recycle();
        if (stopped) {
            return;
        }
        float score = total == 0 ? 0f : skin / (float) total;
        file.setScore(score);
        file.setRatio(1f - score);
        file.setSelected(score >= trigger.getTrigger());
        stats.record(file.isSelected());
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        Bitmap bitmap = null;
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = Math.max(1, Math.min(bounds.outWidth, bounds.outHeight) / SIZE);
            bitmap = BitmapFactory.decodeFile(path, options);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                bitmap = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, SIZE, SIZE, true);
    }

    private static boolean isSkin(int pixel) {
        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);
        int spread = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && spread > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
