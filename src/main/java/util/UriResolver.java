/*
 * Turns a shared uri into a file path that can be read, trying three ways in order: the path of a
 * file uri, then the provider row's DATA column when that file can be read, then a copy of the
 * content in cache/shared. The copy is named from DISPLAY_NAME or, when there is none, from the
 * current time and the mime type's extension.
 */
package util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finds the file behind a shared uri.
 */
public final class UriResolver {

    private UriResolver() {
    }

    /**
     * A file uri gives its own path, a media item the file it stands for; any other content is
     * copied into the app's cache and the copy's path is returned.
     */
    public static String resolvePath(Context context, Uri uri, String mimeType) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = data >= 0 ? cursor.getString(data) : null;
                // A DATA path is used only when it can be read here; otherwise the content is
                // copied even though the row gave a path.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
                int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = displayName >= 0 ? cursor.getString(displayName) : null;
            }
        }
        if (name == null) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            // With no display name and image/jpeg, the name is the current milliseconds plus .jpg;
            // an unknown mime type leaves the bare number.
            name = System.currentTimeMillis() + (extension != null ? "." + extension : "");
        }
        File dir = new File(context.getCacheDir(), "shared");
        dir.mkdirs();
        // getName drops any directory part of the display name, so a/b.jpg becomes b.jpg; an
        // earlier copy with the same name is overwritten.
        File copy = new File(dir, new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        }
        return copy.getAbsolutePath();
    }
}
