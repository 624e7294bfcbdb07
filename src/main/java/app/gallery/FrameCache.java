/*
 * LRU cache of frame bitmaps keyed by string and sized by bitmap bytes. LruCache calls sizeOf and
 * entryRemoved, which delegate to sizeOfEntry and onEntryEvicted. Every removal is logged, but
 * only evictions reach the optional listener.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.util.LruCache;

import logging.Logger;

public class FrameCache extends LruCache<String, FrameCache.FrameEntry> {

    private EvictionListener listener;

    public FrameCache() {
        // The limit is in bytes because sizeOf returns each bitmap's byte count: 5 * 1024 * 1024 =
        // 5,242,880.
        super(5 * 1024 * 1024);
    }

    protected void onEntryEvicted(boolean evicted, String key, FrameEntry oldValue, FrameEntry newValue) {
        Logger.tag("VideoFramesCache").log("On entry removed: " + key);
        // Removals from replacing a key or calling remove() have evicted false, so they are only
        // logged.
        if (evicted && listener != null) {
            listener.onEvicted(key);
        }
    }

    public void setListener(EvictionListener listener) {
        this.listener = listener;
    }

    protected int sizeOfEntry(String key, FrameEntry value) {
        return value.bitmap.getByteCount();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, FrameEntry oldValue, FrameEntry newValue) {
        onEntryEvicted(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(String key, FrameEntry value) {
        return sizeOfEntry(key, value);
    }

    public interface EvictionListener {

        void onEvicted(String key);

    }

    public static class FrameEntry {

        public final Bitmap bitmap;
        public final long timestamp;

        public FrameEntry(long millis, Bitmap frame) {
            timestamp = millis;
            bitmap = frame;
        }

    }

}
