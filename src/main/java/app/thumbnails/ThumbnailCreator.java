package app.thumbnails;

import java.io.File;

/**
 * Makes the small preview of a safe-gallery file; null when it cannot be made.
 */
public interface ThumbnailCreator {
    /**
     * Callers must handle a null result; source is the gallery file the preview is made from.
     */
    File createThumbnail(File source, int mediaKind);
}
