/*
 * Turns a bitmap resource into compressed bytes using a fixed format and quality, which default to
 * JPEG at 100.
 */
package transcode;

import options.Options;
import resource.Resource;
import bytes.BytesResource;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor implements ResourceTranscoder {
    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapCompressor() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapCompressor(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = (Bitmap) toTranscode.get();
        bitmap.compress(format, quality, os);
        // The source resource is recycled right after compressing, so the caller must not use it
        // afterwards.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }
}
