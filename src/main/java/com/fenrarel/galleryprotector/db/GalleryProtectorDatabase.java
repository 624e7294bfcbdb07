/*
 * Defines the app's Room database over seven entity types, with shared column converters and a
 * chain of twelve schema migrations that take any version from 1 up to 13 one step at a time.
 * createDatabase builds it at a fixed file in the cover directory, stores the hasher and settings
 * on the instance, and starts a thread that seeds default media categories and a lock data key.
 * Both seeding paths end in the synchronized populateInitialData, so the background seed and a
 * caller's later seed on the same instance run one after the other.
 */
package com.fenrarel.galleryprotector.db;

import app.lockdb.FileLockDao;
import app.lockdb.FileNsfwDao;
import app.lockdb.FileScannedDao;
import app.lockdb.LockDataKeyDao;
import app.lockdb.MediaCategoryDao;
import app.lockdb.ObservedFolderDao;
import app.lockdb.ScanProgressDao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.scan2.FileChunk;
import app.scan2.FileItem;
import app.scan2.FilePath;
import app.scan2.ItemKey;
import app.scan2.MediaItem;
import app.scan2.ScanProgress;
import app.scan2.ScanResult;

import java.io.File;
import java.io.IOException;

import app.media.KeyGenerator;
import app.media.StorageUtils;

import app.folders.Hasher;
import converters.DatabaseConverters;
import app.settings.AppSettings;
import logging.Logger;

/**
 * The version must equal the end version of the last migration, 13. If an installed file is at a
 * version no migration chain reaches, Room fails on open, because no destructive fallback is
 * configured.
 */
@Database(entities = {
        MediaItem.class,
        FileItem.class,
        ScanProgress.class,
        ItemKey.class,
        FileChunk.class,
        FilePath.class,
        ScanResult.class
}, version = 13)
@TypeConverters({DatabaseConverters.class})
public abstract class GalleryProtectorDatabase extends RoomDatabase {
    // Neither field is persisted. Both are null until createDatabase assigns them, and the
    // no-argument populateInitialData reads them.
    private Hasher hasher;
    private AppSettings appSettings;

    // SQLite only adds a NOT NULL column when it has a default, so every existing row gets
    // scan_priority 0.
    private static final Migration scanPriorityColumnMigration = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE files_scanned ADD COLUMN scan_priority INTEGER NOT NULL DEFAULT 0");
        }
    };
    private static final Migration nsfwIsNewColumnMigration = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE files_nsfw ADD COLUMN is_new INTEGER NOT NULL DEFAULT 0");
        }
    };

    // The column is nullable, so existing rows get NULL.
    private static final Migration nsfwMd5HashSafeColumnMigration = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE files_nsfw ADD COLUMN md5_hash_safe TEXT");
        }
    };

    // The index is dropped and created again under the same name. DROP INDEX has no IF EXISTS, so
    // the index must exist for this step to succeed.
    private static final Migration scannedMd5IndexMigration = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP INDEX index_files_scanned_md5_hash");
            database.execSQL("CREATE INDEX index_files_scanned_md5_hash ON files_scanned (md5_hash)");
        }
    };

    private static final Migration scanProgressStateSetByUserMigration = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE scan_progress ADD COLUMN state_set_by_user INTEGER NOT NULL DEFAULT 0");
        }
    };

    // The default is 1, unlike the other added flags, so rows already present read as
    // file_system_scan_complete = 1.
    private static final Migration scanProgressFileSystemCompleteMigration = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE scan_progress ADD COLUMN file_system_scan_complete INTEGER NOT NULL DEFAULT 1");
        }
    };

    // Only the tables use IF NOT EXISTS. The two CREATE INDEX statements still require that those
    // indexes are absent.
    public static final Migration fileLockAndLockDataKeyMigration = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS file_lock (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, gallery_path TEXT, lock_data BLOB)");
            database.execSQL("CREATE INDEX index_file_lock__id ON file_lock (_id)");
            database.execSQL("CREATE TABLE IF NOT EXISTS lock_data_key (_id INTEGER NOT NULL, `key` TEXT, `is_encrypted` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
            database.execSQL("CREATE INDEX index_lock_data_key__id ON lock_data_key (_id)");
        }
    };

    /**
     * This migration replaces the index in table files_scanned from (md5_hash) to (md5_hash, path).
     */
    private static final Migration scannedMd5PathIndexMigration = new Migration(8, 9) {
        // The old single-column index is removed. A query that filters on md5_hash alone can still
        // use the new index, because md5_hash is its leftmost column.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP INDEX index_files_scanned_md5_hash");
            database.execSQL("CREATE INDEX index_files_scanned_md5_hash_path ON files_scanned (md5_hash, path)");
        }
    };

    // Existing files_nsfw rows get state 0. The state column added to files_scanned in the 11→12
    // step defaults to 1 instead.
    private static final Migration nsfwStateColumnMigration = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE files_nsfw ADD COLUMN state INTEGER NOT NULL DEFAULT 0");
        }
    };

    // The unique index cannot be created while duplicates remain, so deletion must come first. For
    // example, rows with rowids 3, 7 and 9 sharing one gallery_path leave only row 3. GROUP BY
    // puts all NULL paths in one group, so only one NULL row survives.
    private static final Migration fileLockUniqueGalleryPathMigration = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // remove duplicates: keep only the row with the lowest rowid for each gallery_path
            database.execSQL("DELETE FROM file_lock WHERE rowid NOT IN " +
                    "(SELECT MIN(rowid) FROM file_lock GROUP BY file_lock.gallery_path)");

            // add unique index (now with no duplicates)
            database.execSQL("CREATE UNIQUE INDEX index_file_lock_gallery_path ON file_lock (gallery_path)");
        }
    };

    // Room checks the migrated schema against the entities after the last step, so these columns
    // and tables must match the entity definitions exactly.
    private static final Migration mediaCategoriesMigration = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE files_nsfw ADD COLUMN category_id TEXT");
            database.execSQL("ALTER TABLE files_scanned ADD COLUMN category_id TEXT");
            database.execSQL("ALTER TABLE files_scanned ADD COLUMN state INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE files_scanned ADD COLUMN is_protected INTEGER NOT NULL DEFAULT 0");

            // recreate scan_progress with the current schema
            database.execSQL("DROP TABLE scan_progress");
            // Dropping the table discards every existing scan_progress row. The recreated columns
            // have no defaults, so each insert must supply them.
            database.execSQL("CREATE TABLE scan_progress (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, scan_status INTEGER NOT NULL, scan_progress INTEGER NOT NULL, scan_total INTEGER NOT NULL, start_timestamp INTEGER NOT NULL, state_set_by_user INTEGER NOT NULL, file_system_scan_complete INTEGER NOT NULL)");
            database.execSQL("CREATE INDEX index_scan_progress__id ON scan_progress (_id)");

            // create table
            database.execSQL("CREATE TABLE IF NOT EXISTS media_categories (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, category_id TEXT, category_name TEXT, paths TEXT, total_files INTEGER NOT NULL, processed_files INTEGER NOT NULL, classifier_status INTEGER NOT NULL, quick_scan_files INTEGER NOT NULL, files_scan_complete INTEGER NOT NULL)");
            database.execSQL("CREATE INDEX IF NOT EXISTS index_media_categories__id ON media_categories (_id)");
            // A unique index in SQLite allows several NULL category_id values, so only non-null
            // ids must be distinct.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_media_categories_category_id ON media_categories (category_id)");
        }
    };

    // Existing files_scanned rows get -1 in both new columns.
    private static final Migration scannedMediaGroupAndTypeMigration = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE files_scanned ADD COLUMN media_group_id INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE files_scanned ADD COLUMN file_type INTEGER NOT NULL DEFAULT -1");
        }
    };

    /**
     * Builds the database file in the cover directory; initial data that is missing is populated
     * on a background thread.
     */
    public static GalleryProtectorDatabase createDatabase(Context context, Hasher hasher, AppSettings appSettings) throws IOException {
        Logger.tag("CoverDatabase").info("Get database");
        // The absolute path is passed as the database name, so Room opens this exact file instead
        // of a file in the app's default database directory.
        File databaseFile = new File(StorageUtils.getCoverDir(), "galleryprotector.db");
        // The application context is used so the database holds no reference to a shorter-lived
        // context. Migrations run when the database is first opened, not at build().
        GalleryProtectorDatabase database = Room.databaseBuilder(
                context.getApplicationContext(),
                GalleryProtectorDatabase.class, databaseFile.getAbsolutePath())
                .addMigrations(scanPriorityColumnMigration)
                .addMigrations(nsfwIsNewColumnMigration)
                .addMigrations(nsfwMd5HashSafeColumnMigration)
                .addMigrations(scannedMd5IndexMigration)
                .addMigrations(scanProgressStateSetByUserMigration)
                .addMigrations(scanProgressFileSystemCompleteMigration)
                .addMigrations(fileLockAndLockDataKeyMigration)
                .addMigrations(scannedMd5PathIndexMigration)
                .addMigrations(nsfwStateColumnMigration)
                .addMigrations(fileLockUniqueGalleryPathMigration)
                .addMigrations(mediaCategoriesMigration)
                .addMigrations(scannedMediaGroupAndTypeMigration)
                .build();
        // These fields are set before the seeding thread starts. Later no-argument calls to
        // populateInitialData therefore see the same hasher and settings.
        database.hasher = hasher;
        database.appSettings = appSettings;
        // The cover directory was just made in shared storage, so storage can be written: what is
        // missing is populated at once, on a background thread. The database is returned at once,
        // so callers may read it before defaults or the key are written; the repository seeds
        // again before a scan.
        new Thread(() -> populateInitialDataAsync(database, hasher, appSettings)).start();
        return database;
    }

    // Throwable is caught because an uncaught exception on this plain thread would end the
    // process. A failed seed is only logged, and a later populateInitialData call retries whatever
    // is still missing.
    private static void populateInitialDataAsync(GalleryProtectorDatabase database, Hasher hasher, AppSettings appSettings) {
        try {
            database.populateInitialData(hasher, appSettings);
        } catch (Throwable throwable) {
            Logger.tag("Database").error(throwable, "Populate initial data failed");
        }
    }

    // Room generates the implementations of these abstract DAO getters.
    public abstract FileScannedDao getFilesScannedDao();

    public abstract FileNsfwDao getFilesNsfwDao();

    public abstract ScanProgressDao getScanProgressDao();

    public abstract LockDataKeyDao getLockDataKeyDao();

    public abstract FileLockDao getFileLockDao();

    /**
     * Seeds whatever is still missing, with the hasher and settings the database was created with.
     */
    public void populateInitialData() {
        // This only works on an instance made by createDatabase. Otherwise both arguments are
        // null.
        populateInitialData(hasher, appSettings);
    }

    // Each of the two seeds runs only while its table is empty, so repeated calls are harmless. On
    // a first run both counts are 0: the default categories are inserted, the flag is set, and a
    // generated key is stored with false as its second argument. On later runs both counts are
    // non-zero, and only the log line is written. Because the method is synchronized, the count
    // and the insert cannot interleave with another call on this instance.
    public synchronized void populateInitialData(Hasher hasher, AppSettings appSettings) {
        Logger.tag("CoverDatabase").info("PopulateInitialData");
        if (getMediaCategoryDao().count() == 0) {
            getMediaCategoryDao().insertAll(hasher.getDefaults());
            // The flag is set only in this branch. If categories already exist, the flag keeps
            // whatever value it had.
            appSettings.setInitialDataPopulated(true);
        }
        // The key seed is independent of the category branch above, so a missing key is added even
        // when categories already exist.
        if (getLockDataKeyDao().count() == 0) {
            String key = KeyGenerator.generateKey();
            Logger.tag("CoverDatabase").info("PopulateInitialData: key generated");
            getLockDataKeyDao().insert(new FilePath(key, false));
        } else {
            Logger.tag("CoverDatabase").info("PopulateInitialData: key already present");
        }
    }

    public abstract MediaCategoryDao getMediaCategoryDao();

    public abstract ObservedFolderDao getObservedFolderDao();

}
