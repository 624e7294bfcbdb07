/*
 * Implements the Room database behind GalleryProtectorDatabase, with seven tables: files_nsfw,
 * files_scanned, scan_progress, observed_folders, file_lock, lock_data_key and media_categories.
 * When SQLite opens the file, RoomOpenHelper calls the delegate built in createOpenHelper to
 * create the tables on first use, check the schema on disk against the expected one, and drop the
 * tables on a destructive migration. The invalidation tracker watches the same seven tables so
 * that queries can be told about writes. Each DAO is created lazily the first time it is asked
 * for, then reused, and it is bound to this database instance.
 */
package com.fenrarel.galleryprotector.db;

import app.lockdb.FileLockDao;
import app.lockdb.FileLockDaoImpl;
import app.lockdb.FileNsfwDao;
import app.lockdb.FileNsfwDaoImpl;
import app.lockdb.FileScannedDao;
import app.lockdb.FileScannedDaoImpl;
import app.lockdb.LockDataKeyDao;
import app.lockdb.LockDataKeyDaoImpl;
import app.lockdb.MediaCategoryDao;
import app.lockdb.MediaCategoryDaoImpl;
import app.lockdb.ObservedFolderDao;
import app.lockdb.ObservedFolderDaoImpl;
import app.lockdb.ScanProgressDao;
import app.lockdb.ScanProgressDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * A schema change has to be made in several places at once: createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker, clearAllTables, and the version and hashes passed
 * to RoomOpenHelper. If one of them is missed, the database fails validation or is wiped and
 * rebuilt.
 */
public final class GalleryProtectorDatabase_Impl extends GalleryProtectorDatabase {
  /**
   * Each DAO field starts as null and its getter assigns it at most once. The field is volatile so
   * that a thread reading it without the lock sees a fully constructed DAO.
   */
  private volatile ScanProgressDao scanProgressDao;

  private volatile FileScannedDao fileScannedDao;

  private volatile MediaCategoryDao mediaCategoryDao;

  private volatile ObservedFolderDao observedFolderDao;

  private volatile FileNsfwDao fileNsfwDao;

  private volatile FileLockDao fileLockDao;

  private volatile LockDataKeyDao lockDataKeyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version given to Delegate is the schema version RoomOpenHelper compares with the version
    // stored in the database file to decide whether migrations run. The first of the two trailing
    // strings must equal the identity hash that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `files_nsfw` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_name` TEXT, `original_path` TEXT, `gallery_path` TEXT, `thumbnail_path` TEXT, `timestamp_added` INTEGER NOT NULL, `is_sorted` INTEGER NOT NULL, `md5_hash` TEXT, `md5_hash_safe` TEXT, `video_duration` INTEGER NOT NULL, `nsfw_score` REAL NOT NULL, `sfw_score` REAL NOT NULL, `is_new` INTEGER NOT NULL, `state` INTEGER NOT NULL, `category_id` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_files_nsfw__id` ON `files_nsfw` (`_id`)");
        // Here nsfw_score and sfw_score may be NULL, while files_nsfw declares both NOT NULL. The
        // matching Column entries in onValidateSchema mirror this difference, so the two places
        // must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `files_scanned` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `timestamp_scanned` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL, `md5_hash` TEXT, `nsfw_score` REAL, `sfw_score` REAL, `is_nsfw` INTEGER NOT NULL, `is_protected` INTEGER NOT NULL, `scan_priority` INTEGER NOT NULL, `category_id` TEXT, `media_group_id` INTEGER NOT NULL, `file_type` INTEGER NOT NULL, `state` INTEGER NOT NULL)");
        // SQLite can use this composite index for lookups by md5_hash alone or by md5_hash and
        // path together, because md5_hash is its leftmost column. A lookup by path alone cannot
        // use it.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_files_scanned_md5_hash_path` ON `files_scanned` (`md5_hash`, `path`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_files_scanned__id` ON `files_scanned` (`_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scan_progress` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_status` INTEGER NOT NULL, `scan_progress` INTEGER NOT NULL, `scan_total` INTEGER NOT NULL, `start_timestamp` INTEGER NOT NULL, `state_set_by_user` INTEGER NOT NULL, `file_system_scan_complete` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_scan_progress__id` ON `scan_progress` (`_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `observed_folders` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT)");
        // A second row with the same path fails with a constraint error unless the insert uses a
        // conflict strategy. Several rows with a NULL path are allowed, because SQLite treats
        // NULLs as distinct in a unique index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_observed_folders_path` ON `observed_folders` (`path`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_observed_folders__id` ON `observed_folders` (`_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `file_lock` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gallery_path` TEXT, `lock_data` BLOB)");
        // gallery_path follows the same uniqueness rule, so file_lock holds at most one row per
        // non-null gallery path.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_lock_gallery_path` ON `file_lock` (`gallery_path`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_file_lock__id` ON `file_lock` (`_id`)");
        // Without AUTOINCREMENT, `_id` still aliases the rowid, so an insert that omits it gets
        // the current largest id plus one. Unlike the AUTOINCREMENT tables, ids freed by deleting
        // the highest row can be handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lock_data_key` (`_id` INTEGER NOT NULL, `key` TEXT, `is_encrypted` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_lock_data_key__id` ON `lock_data_key` (`_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_categories` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` TEXT, `category_name` TEXT, `paths` TEXT, `quick_scan_files` INTEGER NOT NULL, `total_files` INTEGER NOT NULL, `processed_files` INTEGER NOT NULL, `classifier_status` INTEGER NOT NULL, `files_scan_complete` INTEGER NOT NULL)");
        // category_id is unique across media_categories. Rows in other tables hold category_id as
        // plain text with no foreign key.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_media_categories_category_id` ON `media_categories` (`category_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_media_categories__id` ON `media_categories` (`_id`)");
        // room_master_table is where RoomOpenHelper keeps the identity hash. On each open it reads
        // the stored hash and compares it with the hash given to its constructor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites any earlier row with this id, so the table holds a single
        // hash row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bcc27d793e3248d7ee35d62f2a19fcc3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `files_nsfw`");
        _db.execSQL("DROP TABLE IF EXISTS `files_scanned`");
        _db.execSQL("DROP TABLE IF EXISTS `scan_progress`");
        _db.execSQL("DROP TABLE IF EXISTS `observed_folders`");
        _db.execSQL("DROP TABLE IF EXISTS `file_lock`");
        _db.execSQL("DROP TABLE IF EXISTS `lock_data_key`");
        _db.execSQL("DROP TABLE IF EXISTS `media_categories`");
        // mCallbacks may be null, so it is checked before the loop. Callbacks hear about the
        // destructive migration only after the drops have run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // User callbacks run after createAllTables has built the schema, so they can already
        // insert rows.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is set up and before the callbacks run, so
        // code in onOpen callbacks that goes back through this database finds an open connection.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection. Without this step, writes to the
        // watched tables would not be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before migrations run, so a migration cannot be
        // disturbed by them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFilesNsfw = new HashMap<String, TableInfo.Column>(15);
        // Column arguments are: name, declared type, not-null flag, position in the primary key (1
        // for `_id`, 0 for other columns), default value (none here) and origin. The not-null flag
        // must match the CREATE TABLE text; for example, timestamp_added is NOT NULL there, so it
        // is true here, while file_name is nullable, so it is false.
        _columnsFilesNsfw.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("original_path", new TableInfo.Column("original_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("gallery_path", new TableInfo.Column("gallery_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("thumbnail_path", new TableInfo.Column("thumbnail_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("timestamp_added", new TableInfo.Column("timestamp_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("is_sorted", new TableInfo.Column("is_sorted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("md5_hash", new TableInfo.Column("md5_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("md5_hash_safe", new TableInfo.Column("md5_hash_safe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("video_duration", new TableInfo.Column("video_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("nsfw_score", new TableInfo.Column("nsfw_score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("sfw_score", new TableInfo.Column("sfw_score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesNsfw.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table declares foreign keys, so each foreign-key set is empty and the table on disk
        // must have none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilesNsfw = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilesNsfw = new HashSet<TableInfo.Index>(1);
        // Index arguments are: name, unique flag and columns. false matches a CREATE INDEX without
        // UNIQUE.
        _indicesFilesNsfw.add(new TableInfo.Index("index_files_nsfw__id", false, Arrays.asList("_id")));
        final TableInfo _infoFilesNsfw = new TableInfo("files_nsfw", _columnsFilesNsfw, _foreignKeysFilesNsfw, _indicesFilesNsfw);
        final TableInfo _existingFilesNsfw = TableInfo.read(_db, "files_nsfw");
        // TableInfo.equals compares columns, foreign keys and indices. A renamed column, a changed
        // NOT NULL or a missing index makes this check fail.
        if (! _infoFilesNsfw.equals(_existingFilesNsfw)) {
          return new RoomOpenHelper.ValidationResult(false, "files_nsfw(com.fenrarel.galleryprotector.model.FileNSFW).\n"
                  + " Expected:\n" + _infoFilesNsfw + "\n"
                  + " Found:\n" + _existingFilesNsfw);
        }
        final HashMap<String, TableInfo.Column> _columnsFilesScanned = new HashMap<String, TableInfo.Column>(14);
        _columnsFilesScanned.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesScanned.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesScanned.put("timestamp_scanned", new TableInfo.Column("timestamp_scanned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesScanned.put("last_modified", new TableInfo.Column("last_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesScanned.put("md5_hash", new TableInfo.Column("md5_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // nullable here (false) to match the files_scanned DDL, while the files_nsfw score columns
        // are checked as not null.
        _columnsFilesScanned.put("nsfw_score", new TableInfo.Column("nsfw_score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesScanned.put("sfw_score", new TableInfo.Column("sfw_score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesScanned.put("is_nsfw", new TableInfo.Column("is_nsfw", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesScanned.put("is_protected", new TableInfo.Column("is_protected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesScanned.put("scan_priority", new TableInfo.Column("scan_priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesScanned.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesScanned.put("media_group_id", new TableInfo.Column("media_group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesScanned.put("file_type", new TableInfo.Column("file_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesScanned.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilesScanned = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilesScanned = new HashSet<TableInfo.Index>(2);
        // Column order in the list matters: (md5_hash, path) must match the order used in CREATE
        // INDEX.
        _indicesFilesScanned.add(new TableInfo.Index("index_files_scanned_md5_hash_path", false, Arrays.asList("md5_hash", "path")));
        _indicesFilesScanned.add(new TableInfo.Index("index_files_scanned__id", false, Arrays.asList("_id")));
        final TableInfo _infoFilesScanned = new TableInfo("files_scanned", _columnsFilesScanned, _foreignKeysFilesScanned, _indicesFilesScanned);
        final TableInfo _existingFilesScanned = TableInfo.read(_db, "files_scanned");
        if (! _infoFilesScanned.equals(_existingFilesScanned)) {
          return new RoomOpenHelper.ValidationResult(false, "files_scanned(com.fenrarel.galleryprotector.model.FileScanned).\n"
                  + " Expected:\n" + _infoFilesScanned + "\n"
                  + " Found:\n" + _existingFilesScanned);
        }
        final HashMap<String, TableInfo.Column> _columnsScanProgress = new HashMap<String, TableInfo.Column>(7);
        _columnsScanProgress.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanProgress.put("scan_status", new TableInfo.Column("scan_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanProgress.put("scan_progress", new TableInfo.Column("scan_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanProgress.put("scan_total", new TableInfo.Column("scan_total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanProgress.put("start_timestamp", new TableInfo.Column("start_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanProgress.put("state_set_by_user", new TableInfo.Column("state_set_by_user", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanProgress.put("file_system_scan_complete", new TableInfo.Column("file_system_scan_complete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScanProgress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScanProgress = new HashSet<TableInfo.Index>(1);
        _indicesScanProgress.add(new TableInfo.Index("index_scan_progress__id", false, Arrays.asList("_id")));
        final TableInfo _infoScanProgress = new TableInfo("scan_progress", _columnsScanProgress, _foreignKeysScanProgress, _indicesScanProgress);
        final TableInfo _existingScanProgress = TableInfo.read(_db, "scan_progress");
        if (! _infoScanProgress.equals(_existingScanProgress)) {
          return new RoomOpenHelper.ValidationResult(false, "scan_progress(com.fenrarel.galleryprotector.model.ScanProgress).\n"
                  + " Expected:\n" + _infoScanProgress + "\n"
                  + " Found:\n" + _existingScanProgress);
        }
        final HashMap<String, TableInfo.Column> _columnsObservedFolders = new HashMap<String, TableInfo.Column>(2);
        _columnsObservedFolders.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObservedFolders.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysObservedFolders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesObservedFolders = new HashSet<TableInfo.Index>(2);
        // true matches CREATE UNIQUE INDEX. A plain index on path would fail this check.
        _indicesObservedFolders.add(new TableInfo.Index("index_observed_folders_path", true, Arrays.asList("path")));
        _indicesObservedFolders.add(new TableInfo.Index("index_observed_folders__id", false, Arrays.asList("_id")));
        final TableInfo _infoObservedFolders = new TableInfo("observed_folders", _columnsObservedFolders, _foreignKeysObservedFolders, _indicesObservedFolders);
        final TableInfo _existingObservedFolders = TableInfo.read(_db, "observed_folders");
        if (! _infoObservedFolders.equals(_existingObservedFolders)) {
          return new RoomOpenHelper.ValidationResult(false, "observed_folders(com.fenrarel.galleryprotector.model.FolderObserverInfo).\n"
                  + " Expected:\n" + _infoObservedFolders + "\n"
                  + " Found:\n" + _existingObservedFolders);
        }
        final HashMap<String, TableInfo.Column> _columnsFileLock = new HashMap<String, TableInfo.Column>(3);
        _columnsFileLock.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileLock.put("gallery_path", new TableInfo.Column("gallery_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileLock.put("lock_data", new TableInfo.Column("lock_data", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileLock = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileLock = new HashSet<TableInfo.Index>(2);
        _indicesFileLock.add(new TableInfo.Index("index_file_lock_gallery_path", true, Arrays.asList("gallery_path")));
        _indicesFileLock.add(new TableInfo.Index("index_file_lock__id", false, Arrays.asList("_id")));
        final TableInfo _infoFileLock = new TableInfo("file_lock", _columnsFileLock, _foreignKeysFileLock, _indicesFileLock);
        final TableInfo _existingFileLock = TableInfo.read(_db, "file_lock");
        if (! _infoFileLock.equals(_existingFileLock)) {
          return new RoomOpenHelper.ValidationResult(false, "file_lock(com.fenrarel.galleryprotector.model.FileLock).\n"
                  + " Expected:\n" + _infoFileLock + "\n"
                  + " Found:\n" + _existingFileLock);
        }
        final HashMap<String, TableInfo.Column> _columnsLockDataKey = new HashMap<String, TableInfo.Column>(3);
        // The key here is declared through a separate PRIMARY KEY(`_id`) clause rather than
        // inline, but it reads back with the same primary-key position of 1.
        _columnsLockDataKey.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockDataKey.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLockDataKey.put("is_encrypted", new TableInfo.Column("is_encrypted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLockDataKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLockDataKey = new HashSet<TableInfo.Index>(1);
        _indicesLockDataKey.add(new TableInfo.Index("index_lock_data_key__id", false, Arrays.asList("_id")));
        final TableInfo _infoLockDataKey = new TableInfo("lock_data_key", _columnsLockDataKey, _foreignKeysLockDataKey, _indicesLockDataKey);
        final TableInfo _existingLockDataKey = TableInfo.read(_db, "lock_data_key");
        if (! _infoLockDataKey.equals(_existingLockDataKey)) {
          return new RoomOpenHelper.ValidationResult(false, "lock_data_key(com.fenrarel.galleryprotector.model.LockDataKey).\n"
                  + " Expected:\n" + _infoLockDataKey + "\n"
                  + " Found:\n" + _existingLockDataKey);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaCategories = new HashMap<String, TableInfo.Column>(9);
        _columnsMediaCategories.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaCategories.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaCategories.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaCategories.put("paths", new TableInfo.Column("paths", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaCategories.put("quick_scan_files", new TableInfo.Column("quick_scan_files", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaCategories.put("total_files", new TableInfo.Column("total_files", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaCategories.put("processed_files", new TableInfo.Column("processed_files", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaCategories.put("classifier_status", new TableInfo.Column("classifier_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaCategories.put("files_scan_complete", new TableInfo.Column("files_scan_complete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaCategories = new HashSet<TableInfo.Index>(2);
        // The unique flag here must stay in step with the UNIQUE keyword in createAllTables;
        // otherwise an existing install fails validation.
        _indicesMediaCategories.add(new TableInfo.Index("index_media_categories_category_id", true, Arrays.asList("category_id")));
        _indicesMediaCategories.add(new TableInfo.Index("index_media_categories__id", false, Arrays.asList("_id")));
        final TableInfo _infoMediaCategories = new TableInfo("media_categories", _columnsMediaCategories, _foreignKeysMediaCategories, _indicesMediaCategories);
        final TableInfo _existingMediaCategories = TableInfo.read(_db, "media_categories");
        if (! _infoMediaCategories.equals(_existingMediaCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "media_categories(com.fenrarel.galleryprotector.model.MediaCategory).\n"
                  + " Expected:\n" + _infoMediaCategories + "\n"
                  + " Found:\n" + _existingMediaCategories);
        }
        // Reached only when all seven tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bcc27d793e3248d7ee35d62f2a19fcc3", "ebbb1547b8388a985704a4b83875493d");
    // Passes the application context and the database name from the Room configuration, and hooks
    // in the callback so that SQLite's create, upgrade and open events reach RoomOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite implementation backs the helper. The
    // file itself is opened on the first getWritableDatabase or getReadableDatabase call, not
    // here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views are declared. The table names
    // listed below are the ones observers can subscribe to, so a new table must be added to this
    // list.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "files_nsfw","files_scanned","scan_progress","observed_folders","file_lock","lock_data_key","media_categories");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, because seven deletes, a checkpoint and VACUUM block on
    // disk I/O.
    super.assertNotMainThread();
    // The writable connection is fetched before the transaction starts, because the finally block
    // uses it even if the deletes fail.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // A single transaction makes the seven deletes commit together. If one throws,
      // setTransactionSuccessful is skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      // The order of the deletes does not matter, since no foreign keys link the tables. DELETE
      // does not reset SQLite's AUTOINCREMENT counters, so new ids continue from where they were;
      // for example, after clearing a table whose last id was 50, the next insert gets 51.
      _db.execSQL("DELETE FROM `files_nsfw`");
      _db.execSQL("DELETE FROM `files_scanned`");
      _db.execSQL("DELETE FROM `scan_progress`");
      _db.execSQL("DELETE FROM `observed_folders`");
      _db.execSQL("DELETE FROM `file_lock`");
      _db.execSQL("DELETE FROM `lock_data_key`");
      _db.execSQL("DELETE FROM `media_categories`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even after a failed delete. A FULL checkpoint copies the
      // write-ahead log into the main database file, and the cursor is closed at once to release
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If the caller had an outer transaction open,
      // inTransaction stays true and the file is not compacted; otherwise VACUUM rebuilds the file
      // so the pages freed by the deletes are released.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FileNsfwDao getFilesNsfwDao() {
    if (fileNsfwDao != null) {
      return fileNsfwDao;
    } else {
      synchronized(this) {
        if(fileNsfwDao == null) {
          // The DAO receives this database, so its queries run on this instance's connection and
          // its writes are seen by this instance's invalidation tracker.
          fileNsfwDao = new FileNsfwDaoImpl(this);
        }
        return fileNsfwDao;
      }
    }
  }

  @Override
  public ScanProgressDao getScanProgressDao() {
    if (scanProgressDao != null) {
      return scanProgressDao;
    } else {
      synchronized(this) {
        if(scanProgressDao == null) {
          scanProgressDao = new ScanProgressDaoImpl(this);
        }
        return scanProgressDao;
      }
    }
  }

  @Override
  public FileScannedDao getFilesScannedDao() {
    if (fileScannedDao != null) {
      return fileScannedDao;
    } else {
      synchronized(this) {
        if(fileScannedDao == null) {
          fileScannedDao = new FileScannedDaoImpl(this);
        }
        return fileScannedDao;
      }
    }
  }

  @Override
  public ObservedFolderDao getObservedFolderDao() {
    if (observedFolderDao != null) {
      return observedFolderDao;
    } else {
      synchronized(this) {
        if(observedFolderDao == null) {
          observedFolderDao = new ObservedFolderDaoImpl(this);
        }
        return observedFolderDao;
      }
    }
  }

  @Override
  public FileLockDao getFileLockDao() {
    if (fileLockDao != null) {
      return fileLockDao;
    } else {
      synchronized(this) {
        if(fileLockDao == null) {
          fileLockDao = new FileLockDaoImpl(this);
        }
        return fileLockDao;
      }
    }
  }

  @Override
  public LockDataKeyDao getLockDataKeyDao() {
    if (lockDataKeyDao != null) {
      return lockDataKeyDao;
    } else {
      synchronized(this) {
        if(lockDataKeyDao == null) {
          lockDataKeyDao = new LockDataKeyDaoImpl(this);
        }
        return lockDataKeyDao;
      }
    }
  }

  @Override
  public MediaCategoryDao getMediaCategoryDao() {
    if (mediaCategoryDao != null) {
      return mediaCategoryDao;
    } else {
      synchronized(this) {
        if(mediaCategoryDao == null) {
          mediaCategoryDao = new MediaCategoryDaoImpl(this);
        }
        return mediaCategoryDao;
      }
    }
  }
}
