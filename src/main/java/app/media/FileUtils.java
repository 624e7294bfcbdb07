/*
 * Static checks on text and mime types that take null without throwing: emptiness, blankness, and
 * whether a mime type is an image or video one.
 */
package app.media;

/**
 * String checks on file names, paths and mime types.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        // Trims first, so whitespace-only text such as "  " counts as blank, though isEmpty says
        // it is not.
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isSupportedMime(String mime) {
        return mime != null && (mime.startsWith("image/") || mime.startsWith("video/"));
    }
}
