/*
 * Package-private lists of lower-case, dot-less file extensions counted as image or video media.
 */
package app.media;

public abstract class MediaExtensions {
    static final String[] IMAGE_EXTENSIONS = new String[] { "bmp", "gif", "jpeg", "jpg", "png", "webp" };
    static final String[] VIDEO_EXTENSIONS = new String[] { "3gp", "mp4", "webm", "mkv" };
}
