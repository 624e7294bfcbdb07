package app.storage;

import android.content.Context;

/**
 * The file manager over the cover directory, as the module builds it.
 */
public class CoverFileCache extends FileCache {
    /**
     * Adds no behaviour of its own; every method comes from FileCache.
     */
    public CoverFileCache(Context context) {
        super(context);
    }
}
