/*
 * Mutable record for one file entry, implementing ItemInfo, whose identity is its path. equals and
 * hashCode both use only path, so two items with different dates, scores or selection still count
 * as one in sets and maps. The shorter constructors delegate to the seven-argument one.
 * getThumbnail and getThumbnailPath fall back to path when their own field is empty. Several
 * getters read the same field under another name: getLocation returns path, getTimestamp returns
 * dateAdded and isActive returns enabled.
 */
package app.scan2;

import android.text.TextUtils;

public class FileItem implements ItemInfo {

    public long id;
    private String path, displayName, note, thumbnailPath, album;
    private long dateAdded;
    private Float score, ratio;
    private long dateModified;
    private boolean selected, enabled;
    private int level;
    /**
     * position starts at -1 until setPosition is called; count starts at 0.
     */
    private int count, position = -1;
    /**
     * sortOrder defaults to 1, and only setSortOrder changes it.
     */
    private int sortOrder = 1;

    public FileItem(String path, long dateAdded, long dateModified, Float score, Float ratio, boolean selected, int level) {
        this.path = path;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.score = score;
        this.ratio = ratio;
        this.selected = selected;

        this.level = level;
    }

    public FileItem(String path, long dateAdded, long dateModified, Float score, Float ratio, boolean selected) {
        this(path, dateAdded, dateModified, score, ratio, selected, 0);
    }

    /**
     * Stamps both dates with the same current time in milliseconds, sets score and ratio to 0.0f,
     * and leaves the item unselected at level 0.
     */
    public FileItem(String path) {
        this(path, System.currentTimeMillis(), System.currentTimeMillis(), 0.0f, 0.0f, false, 0);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public long getDateAdded() {
        return dateAdded;
    }

    @Override
    public String getAlbum() {
        return album;
    }

    public String getNote() {
        return note;
    }

    @Override
    public String getThumbnail() {
        // Prefers displayName and returns path when displayName is null or empty, e.g. displayName
        // "" and path "/a/b.jpg" yields "/a/b.jpg".
        return TextUtils.isEmpty(displayName) ? path : displayName;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, a subclass instance never equals a plain FileItem, even
        // with the same path.
        if (o == null || getClass() != o.getClass()) return false;

        FileItem itemInfo = (FileItem) o;
        return path.equals(itemInfo.path);
    }

    @Override
    public Float getScore() {
        return score;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }


    @Override
    public String getThumbnailPath() {
        // Returns the path when thumbnailPath is null or empty.
        return TextUtils.isEmpty(thumbnailPath) ? path : thumbnailPath;
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals, which also uses path alone.
        return path.hashCode();
    }

    public int getCount() { return count; }

    public long getId() { return id; }

    public long getDateModified() {
        return dateModified;
    }

    public int getPosition() {
        return position;
    }

    public String getLocation() {
        return path;
    }

    public int getLevel() {
        return level;
    }

    public Float getRatio() {
        return ratio;
    }

    public int getSortOrder() { return sortOrder; }

    public long getTimestamp() { return dateAdded; }

    public boolean isSelected() {
        return selected;
    }

    public boolean isActive() { return enabled; }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setScore(Float score) {
        this.score = score;
    }
}
