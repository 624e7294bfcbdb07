/*
 * Media entry that implements ItemInfo and Parcelable so it can be passed through Android Parcels.
 * writeToParcel and the Parcel constructor move the same fourteen fields in the same order.
 * selected is not among them, so it comes back false after a round trip. Identity is the public id
 * alone: equals and hashCode ignore path, title and every other field. The main constructor never
 * sets id, so new items stay at id 0, and equal to one another, until id is assigned.
 */
package app.scan2;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable, ItemInfo {

    public long id;
    private String title, path, thumbnail, thumbnailPath, album, artist, note;
    private long dateAdded, duration;
    private boolean favorite, selected;
    private float rating, score;
    private int count;

    public MediaItem(String title, String path, String thumbnail, String thumbnailPath, long dateAdded,
                     String album, float score, float rating, boolean favorite) {
        this.title = title;
        this.path = path;
        this.thumbnail = thumbnail;
        this.thumbnailPath = thumbnailPath;
        this.dateAdded = dateAdded;
        this.album = album;
        this.score = score;
        this.rating = rating;
        this.favorite = favorite;
    }

    /**
     * Reads must follow writeToParcel's order and types exactly; reading one field out of place
     * shifts every later value.
     */
    protected MediaItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        path = in.readString();
        thumbnail = in.readString();
        thumbnailPath = in.readString();
        dateAdded = in.readLong();
        album = in.readString();
        artist = in.readString();
        duration = in.readLong();
        rating = in.readFloat();
        score = in.readFloat();
        // favorite travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        favorite = in.readByte() != 0;
        count = in.readInt();
        note = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when unparceling.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDateAdded() {
        return dateAdded;
    }

    @Override
    public String getAlbum() {
        return album;
    }

    @Override
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaItem itemInfo = (MediaItem) o;
        return id == itemInfo.id;
    }

    @Override
    public Float getScore() {
        // The primitive float score is boxed to satisfy ItemInfo's Float return type.
        return score;
    }

    @Override
    public boolean isEnabled() {
        // Media items are reported enabled in every case; no field backs this.
        return true;
    }

    @Override
    public String getThumbnailPath() {
        return thumbnailPath;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, e.g. id 0x100000002
        // gives 1 ^ 2 = 3, the same result as Long.hashCode.
        return (int) (id ^ (id >>> 32));
    }

    public String getNote() {
        return note;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public float getRating() {
        return rating;
    }

    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(thumbnail);
        dest.writeString(thumbnailPath);
        dest.writeLong(dateAdded);
        dest.writeString(album);
        dest.writeString(artist);
        dest.writeLong(duration);
        dest.writeFloat(rating);
        dest.writeFloat(score);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeInt(count);
        dest.writeString(note);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
