/*
 * Keeps the device MediaStore in step with files the app changes, through a stored Context. It can
 * delete an image row by file path, list file paths of media added or modified in the last 30
 * seconds under a content URI, and ask the system to rescan a path. Every query goes through the
 * context's ContentResolver and closes its cursor in a finally block. Delete and refresh only log
 * errors; the recent-paths query lets them propagate.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public class MediaStoreHelper {

    private final Context context;

    public MediaStoreHelper(Context context) {
        this.context = context;
    }

    /**
     * Looks up the external image whose DATA column equals path and deletes that row by appending
     * its id to the volume URI. Returns true once the query and delete finish without throwing,
     * even when no row matched (that case is only logged); false only after an exception.
     */
    public boolean deleteFromMediaStore(@NonNull String path) {
        Cursor cursor = null;
        boolean result = false;
        try {
            String[] projection = new String[]{MediaStore.Images.Media._ID};
            String selection = MediaStore.Images.Media.DATA + " = ?";
            String[] args = new String[]{path};
            Uri volume = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(volume, projection, selection, args, null);
            // Only the first matching row is deleted.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri deleteUri = ContentUris.withAppendedId(volume, id);
                contentResolver.delete(deleteUri, null, null);
            } else {
                Timber.tag("NativeGallery").e("File not found in media store DB");
            }
            result = true;
        } catch (Throwable e) {
            Timber.tag("NativeGallery").e("Failed to delete image from MediaStore", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public Collection<String> queryRecentPaths(@NonNull Uri uri) {
        // Query only media added or modified within the last 30 seconds
        long maxDiff = TimeUnit.SECONDS.toMillis(30);
        long threshold = System.currentTimeMillis() - maxDiff;
        Collection<String> paths = new ArrayList<>();
        String[] projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        // DATE_ADDED and DATE_MODIFIED are stored in seconds, so the millisecond threshold is
        // divided by 1000: a time of 1,000,000,000 ms gives 999,970,000 ms, compared as 999,970.
        // Either column being newer selects the row.
        String selection = "(" + MediaStore.MediaColumns.DATE_ADDED + ">" + threshold / 1000
                + " or " + MediaStore.MediaColumns.DATE_MODIFIED + ">" + threshold / 1000 + ")";

        Cursor metaCursor = null;
        try {
            metaCursor = context.getContentResolver().query(uri, projection, selection, null, null);
            // A null cursor yields an empty collection.
            if (metaCursor != null) {
                while (metaCursor.moveToNext()) {
                    paths.add(metaCursor.getString(metaCursor.getColumnIndex(projection[1])));
                }
            }
        } finally {
            if (metaCursor != null) {
                metaCursor.close();
            }
        }
        return paths;
    }

    /**
     * Three separate refresh attempts, each in its own try so a failing one doesn't skip the rest:
     * a scan broadcast for the file, one for its parent directory, then a direct
     * MediaScannerConnection scan.
     */
    public void refreshMediaStore(String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            Timber.tag("NativeGallery").e("Failed to refresh MediaStore", new Object[]{e});
        }

        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path).getParentFile()));
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            Timber.tag("NativeGallery").e("Failed to refresh MediaStore", new Object[]{e});
        }

        try {
            // The scan finishes asynchronously; the callback only logs, writing a null uri as an
            // empty string.
            MediaScannerConnection.OnScanCompletedListener listener = (s, uri) -> logScanResult(s, uri);
            MediaScannerConnection.scanFile(context, new String[]{path}, null, listener);
        } catch (Throwable e) {
            Timber.tag("NativeGallery").e("Failed to refresh MediaStore", new Object[]{e});
        }
    }

    private static void logScanResult(String path, Uri uri) {
        String u = uri != null ? uri.toString() : "";
        Timber.tag("NativeGallery").v("MediaStore scan completed " + path + " / " + u);
    }
}
