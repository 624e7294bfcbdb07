/*
 * Common read-only view that FileItem and MediaItem both implement for display.
 */
package app.scan2;

public interface ItemInfo {
    long getDateAdded();

    String getAlbum();

    String getThumbnail();

    String getPath();

    Float getScore();

    boolean isEnabled();

    String getThumbnailPath();
}
