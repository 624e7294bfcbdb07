/*
 * Replaces the top byte of an RGB int with the given alpha.
 */
package app.media;

public abstract class ColorUtils {
    public static int withAlpha(int rgb, int alpha) {
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }
}
