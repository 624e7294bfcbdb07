package app.db;

import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;

/**
 * The opened database, or the error that kept it from opening.
 */
public class DatabaseHolder {
    private final GalleryProtectorDatabase database;
    private final Throwable error;

    /**
     * On success getError returns null.
     */
    public DatabaseHolder(GalleryProtectorDatabase database) {
        this.database = database;
        this.error = null;
    }

    /**
     * On failure getDatabase always throws with this error as the cause.
     */
    public DatabaseHolder(Throwable error) {
        this.database = null;
        this.error = error;
    }

    /**
     * Throws, carrying the open error, when the database could not be opened.
     */
    public GalleryProtectorDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("Database is not available", error);
        }
        return database;
    }

    /**
     * Null when the database opened; check this instead of catching getDatabase.
     */
    public Throwable getError() {
        return error;
    }
}
