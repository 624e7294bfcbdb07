/*
 * Moves data from the legacy galleryprotector.db into a database file of the same name in the
 * cover directory. It copies three tables with SQLite ATTACH, optionally clears the thumbnail
 * cache, then re-homes every legacy media file and thumbnail through the file cache and thumbnail
 * creator. Only after all of that succeeds is the legacy database file deleted. Any throwable
 * reaches the emitter before deletion, so the legacy file remains and StartupChecks will ask for
 * migration again.
 */
package app.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;

import flow.Job;

import app.execution.JobContext;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.media.StorageUtils;
import app.scan2.MediaItem;
import app.storage.FileCache;

import app.settings.AppSettings;

import app.repository.FileRepository;

import app.thumbnails.ThumbnailCreator;
import timber.log.Timber;

public class DatabaseMigrationTask extends Job<Void, Boolean> {

    private final Context context;
    private final FileRepository repository;
    private final FileCache fileStore;
    /**
     * A different cache type from the app.storage FileCache held by fileStore.
     */
    private final cache.FileCache thumbnailCache;
    private final AppSettings preferences;
    private final ThumbnailCreator fileCopier;

    protected DatabaseMigrationTask(
            JobContext jobContext,
            Context context,
            FileRepository repo,
            FileCache fileStore,
            cache.FileCache thumbnailCache,
            AppSettings preferences,
            ThumbnailCreator fileCopier) {
        super(jobContext);
        this.context = context;
        this.repository = repo;
        this.fileStore = fileStore;
        this.thumbnailCache = thumbnailCache;
        this.preferences = preferences;
        this.fileCopier = fileCopier;
    }

    /**
     * Copies rows through a connection on the legacy file, with the new file attached as newDb.
     * Rows are copied by SELECT *, so each pair of tables must share its column layout.
     */
    private void copyTables() {
        try {
            String legacyPath = context.getDatabasePath("galleryprotector.db").getAbsolutePath();
            String newPath = new File(StorageUtils.getCoverDir(), "galleryprotector.db").getAbsolutePath();
            SQLiteDatabase oldDb = null;
            try {
                oldDb = SQLiteDatabase.openDatabase(legacyPath, null, SQLiteDatabase.OPEN_READWRITE);
                oldDb.execSQL("ATTACH DATABASE '" + newPath + "' AS newDb;");
                // INSERT OR IGNORE skips rows whose keys already exist in the new database, so a
                // repeated run adds only the missing rows.
                oldDb.execSQL("INSERT OR IGNORE INTO newDb.files_scanned SELECT * FROM files_scanned");
                oldDb.execSQL("INSERT OR IGNORE INTO newDb.scan_progress SELECT * FROM scan_progress");
                oldDb.execSQL("INSERT OR IGNORE INTO newDb.observed_folders SELECT * FROM observed_folders");
                oldDb.execSQL("DETACH newDb;");
                oldDb.close();
                //noinspection BusyWait
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // An interrupted sleep is only printed, and the migration continues.
                e.printStackTrace();
            } finally {
                if (oldDb != null) {
                    oldDb.close();
                }
            }
        } catch (IOException e) {
            // A failure to build the new path stops the migration before the legacy file is deleted.
            throw new RuntimeException(e);
        }
    }

    private void runMigration(SingleEmitter<Boolean> emitter) {
        try {
            long startTime = System.currentTimeMillis();

            Timber.tag("Migration").v("Start migration");
            copyTables();
            Timber.tag("Migration").v("Tables copied");

            // The cache is cleared before migrateFiles, so the entries that loop removes are taken
            // from an already cleared cache when the flag is set.
            if (preferences.isThumbnailCacheStale()) {
                thumbnailCache.clear();
            }

            migrateFiles();

            File legacyDatabase = context.getDatabasePath("galleryprotector.db");
            // The boolean result of delete is ignored, so a file that cannot be deleted still
            // counts as a successful migration.
            legacyDatabase.delete();

            Timber.tag("Migration").v("Migration complete: " + (System.currentTimeMillis() - startTime) + "ms.");

            emitter.onSuccess(true);
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    /**
     * Opens the legacy file through Room, applying the declared migration, and moves every listed
     * item. For each item it copies the file from getThumbnail via copyToSafeAuto, creates a
     * thumbnail from that copy, stores both new paths and the copy's name, saves the item to the
     * repository and to the legacy DAO, then deletes both old files.
     */
    private void migrateFiles() {

        GalleryProtectorDatabase ldb = null;

        try {
            RoomDatabase.Builder<GalleryProtectorDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), GalleryProtectorDatabase.class, "galleryprotector.db")
                    .addMigrations(GalleryProtectorDatabase.fileLockAndLockDataKeyMigration);
            ldb = builder.build();

            // The observeSize result is read once, blocking, and cast to a list of media items.
            List<MediaItem> legacyFiles = (List<MediaItem>) ldb.getFilesNsfwDao().observeSize().blockingGet();
            Timber.tag("Migration").v("Found files: " + legacyFiles.size());
            for (MediaItem item : legacyFiles) {
                // The old paths are captured before the item is changed, because they are still
                // needed for the deletes at the end of the loop.
                String legacyFile = item.getThumbnail();
                String legacyThumbnail = item.getThumbnailPath();

                Timber.tag("Migration").v("Migrating file: " + legacyFile);
                File newThumbnail = fileStore.copyToSafeAuto(legacyFile);
                File newFile = fileCopier.createThumbnail(newThumbnail, StorageUtils.getMediaKind(item.getPath()));

                // The thumbnail path is stored in the same way isNotThumbnail and moveFile read it.
                item.setThumbnailPath(newFile.getAbsolutePath());

                thumbnailCache.remove(newThumbnail.getAbsolutePath());

                item.setTitle(newThumbnail.getName());
                item.setThumbnail(newThumbnail.getAbsolutePath());
                repository.saveMediaItem(item);

                ldb.getFilesNsfwDao().insert(item);
                fileStore.deleteFile(legacyFile);
                fileStore.deleteFile(legacyThumbnail);
            }
        } finally {
            // Closing here matters because runMigration deletes the same database file right after
            // this method returns.
            if (ldb != null) {
                ldb.close();
            }
        }
    }

    @Override
    protected Single<Boolean> createFlow(Void arg) {
        return startMigration(arg);
    }

    protected Single<Boolean> startMigration(@Nullable Void arg) {
        return Single.create(this::runMigration);
    }
}
