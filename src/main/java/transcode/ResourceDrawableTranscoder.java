/*
 * Wraps a decoded resource in a lazily built bitmap drawable resource bound to the given
 * Resources.
 */
package transcode;

import options.Options;
import resource.Resource;

import android.content.res.Resources;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import support.Preconditions;

public class ResourceDrawableTranscoder implements ResourceTranscoder {
    private final Resources resources;

    public ResourceDrawableTranscoder(Resources resources) {
        // Resources is checked for null here, at construction, rather than on each transcode.
        this.resources = (Resources) Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        return LazyBitmapDrawableResource.obtain(this.resources, toTranscode);
    }
}
