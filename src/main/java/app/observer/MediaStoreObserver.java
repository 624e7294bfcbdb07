/*
 * Watches one MediaStore table and forwards each change notification, tagged with that table's
 * URI, to a ChangeListener. The content observer is attached to a query cursor rather than to the
 * resolver, so it works only while the cursor kept by register stays open; unregister detaches it
 * and closes that cursor.
 */
package app.observer;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

class MediaStoreObserver {

    public interface ChangeListener {
        void onMediaChanged(Uri uri);
    }

    private class ChangeObserver extends ContentObserver {

        private final ChangeListener listener;

        ChangeObserver(ChangeListener listener) {
            // new Handler() binds to the constructing thread's Looper, so construction needs a
            // thread with a Looper, and onChange runs on that thread.
            super(new Handler());
            this.listener = listener;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Notifications that arrive while not registered are dropped.
            if (registered) {
                listener.onMediaChanged(uri);
            }
        }
    }

    private final Uri uri;
    private boolean registered = false;
    private ContentObserver observer;
    /**
     * Kept open while registered, since the observer is attached to it.
     */
    private Cursor cursor;
    private String[] projection;

    MediaStoreObserver(Uri uri, ChangeListener listener, String[] projection) {
        this.uri = uri;
        this.observer = new ChangeObserver(listener);
        this.projection = projection;
    }

    static void releaseObserver(MediaStoreObserver observer) {
        if (observer != null) {
            observer.unregister();
        }
    }

    /**
     * Registration needs a query that returns at least one row; an empty table, a null cursor or
     * any exception leaves it unregistered and returns false. A cursor that opens but has no rows
     * is closed and not kept.
     */
    public boolean register(ContentResolver resolver) {

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                this.cursor = cursor;
                cursor.registerContentObserver(observer);
                registered = true;
                return true;
            }
        } catch (Exception ignored) {
        }

        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Does nothing unless registered, so repeated calls and calls after a failed register are
     * harmless.
     */
    void unregister() {
        if (registered) {
            cursor.unregisterContentObserver(this.observer);
            cursor.close();
            registered = false;
        }

    }
}
