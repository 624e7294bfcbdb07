/*
 * Builds the thumbnail's path in the app's thumbnail folder from the source file's name, then asks
 * ExifHelper to write it there, and returns that file only when the save reports success.
 */
package app.thumbnails;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.media.ExifHelper;
import app.media.StorageUtils;

/**
 * Writes "thumb_<name>.jpg" into the app's thumbnail folder.
 */
public class DefaultThumbnailCreator implements ThumbnailCreator {
    private final Context context;

    public DefaultThumbnailCreator(Context context) {
        this.context = context;
    }

    @Override
    public File createThumbnail(File source, int mediaKind) {
        try {
            File thumb = new File(StorageUtils.getThumbDir(context), "thumb_" + source.getName() + ".jpg");
            return ExifHelper.saveThumbnail(context, source.getAbsolutePath(), thumb.getAbsolutePath(), mediaKind) ? thumb : null;
        } catch (IOException e) {
            // An IOException from the folder lookup or the save yields null, the same result as a
            // failed save, so callers have one outcome to handle.
            return null;
        }
    }
}
