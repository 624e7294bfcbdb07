/*
 * Turns a GIF drawable resource into a bytes resource holding the contents of that drawable's
 * buffer.
 */
package transcode;

import options.Options;
import resource.Resource;
import bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import support.ByteBufferUtil;

public class ByteBufferTranscoder implements ResourceTranscoder {
    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        return new BytesResource(
                ByteBufferUtil.toBytes(((GifDrawable) toTranscode.get()).getBuffer())
        );
    }
}
