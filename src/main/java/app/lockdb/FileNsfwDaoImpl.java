/*
 * Reads and writes MediaItem rows of the files_nsfw table through a Room database. Each write,
 * whether an insert, a delete or an UPDATE, runs in its own transaction, and writes with fixed SQL
 * reuse one shared compiled statement. Lookups, counts and getPageList run at once on the caller's
 * thread. observePage and observeSize return Singles that query on each subscription, observeAll
 * and observeAllLive return Flowables that recount after changes to the table, and
 * getPagingFactory feeds a paged list. Every reader maps a row to a MediaItem the same way,
 * mirroring which getter the insert binds to each column.
 */
package app.lockdb;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan2.MediaItem;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method goes through the one database passed to the constructor. The adapters and
 * statements below are bound to that database and kept for the life of this object.
 */
public final class FileNsfwDaoImpl implements FileNsfwDao {
    private final RoomDatabase database;

    /**
     * Writes a whole MediaItem with one INSERT OR REPLACE; insert is its only user here.
     */
    private final EntityInsertionAdapter<MediaItem> insertAdapter;

    /**
     * Deletes by _id alone; delete is its only user here.
     */
    private final EntityDeletionOrUpdateAdapter<MediaItem> deleteAdapter;

    private final SharedSQLiteStatement clearNewStatement;

    private final SharedSQLiteStatement updateThumbnailStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement updateStateStatement;

    /**
     * Only builds the adapters and statements. No SQL runs until a method uses them.
     */
    public FileNsfwDaoImpl(final RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<MediaItem>(database) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an item whose id was never set
                // reaches _id as NULL rather than 0, while an id of 7 is written as 7. OR REPLACE
                // makes a clash on a unique or primary key column remove the old row and write
                // this one, instead of failing.
                return "INSERT OR REPLACE INTO `files_nsfw` (`_id`,`file_name`,`original_path`,`gallery_path`,`thumbnail_path`,`timestamp_added`,`is_sorted`,`md5_hash`,`md5_hash_safe`,`video_duration`,`nsfw_score`,`sfw_score`,`is_new`,`state`,`category_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MediaItem value) {
                // Position 1 feeds the nullif above, so an id of 0 here means no id.
                stmt.bindLong(1, value.id);
                // Each nullable string is bound as NULL explicitly, because bindString on Android
                // does not take null.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPath());
                }
                // getThumbnail fills gallery_path and getThumbnailPath fills thumbnail_path. The read
                // paths below pass gallery_path and thumbnail_path to the MediaItem constructor by
                // position, so keep the two sides matched when touching either.
                if (value.getThumbnail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getThumbnail());
                }
                if (value.getThumbnailPath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getThumbnailPath());
                }
                // timestamp_added comes from getDateAdded. Both sorted readers and the paging
                // query order by it, newest first.
                stmt.bindLong(6, value.getDateAdded());
                // is_sorted holds 1 or 0 from isSelected. Readers turn any nonzero value back into
                // true through setSelected.
                final int _tmp = value.isSelected() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                // md5_hash comes from getAlbum, and findByName looks rows up by this column.
                if (value.getAlbum() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAlbum());
                }
                // md5_hash_safe comes from getArtist. findByPath matches on it, and readers hand
                // it back through setArtist.
                if (value.getArtist() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getArtist());
                }
                // video_duration comes from getDuration and is read back as a long through
                // setDuration.
                stmt.bindLong(10, value.getDuration());
                // getScore must not be null, because floatValue is called on it before anything is
                // written. The value is narrowed to float and then bound as a double. For example,
                // 0.1 is stored as 0.10000000149011612, and readers get it back as a float.
                stmt.bindDouble(11, value.getScore().floatValue());
                // sfw_score comes from getRating and is read back with getFloat into the
                // constructor.
                stmt.bindDouble(12, value.getRating());
                // is_new holds 1 or 0 from isFavorite. observeAll counts the rows where it is set,
                // and clearAll resets it.
                final int _tmp_1 = value.isFavorite() ? 1 : 0;
                stmt.bindLong(13, _tmp_1);
                // state comes from getCount and is handed back through setCount. observePage,
                // getPageList, getPagingFactory and observeAll filter on it, and insertAll
                // rewrites it.
                stmt.bindLong(14, value.getCount());
                // category_id comes from getNote and is returned through setNote.
                if (value.getNote() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getNote());
                }
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<MediaItem>(database) {
            @Override
            public String createQuery() {
                // Matches on _id only, so the other fields of the passed item play no part. An id
                // that no row has deletes nothing.
                return "DELETE FROM `files_nsfw` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MediaItem value) {
                // The one placeholder takes the item's id field, the same field that readers fill
                // from _id.
                stmt.bindLong(1, value.id);
            }
        };
        clearNewStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Changes only rows whose is_new is exactly 1. Insert writes is_new only as 0 or
                // 1, so this clears every flag written through this class, and observeAll then
                // emits 0.
                final String query = "UPDATE files_nsfw SET is_new = 0 WHERE is_new = 1";
                return query;
            }
        };
        updateThumbnailStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Two placeholders: the new thumbnail path first, then the row id. updatePage
                // binds them in that order.
                final String query = "UPDATE files_nsfw SET thumbnail_path = ? WHERE _id = ?";
                return query;
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so every row goes, whatever its state.
                final String query = "DELETE FROM files_nsfw";
                return query;
            }
        };
        updateStateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE files_nsfw SET state = ?";
                return query;
            }
        };
    }

    @Override
    public void insert(final MediaItem media) {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it runs before any work starts.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the transaction back, so nothing is committed.
            insertAdapter.insert(media);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final MediaItem media) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle returns how many rows were removed, and that count is dropped. Deleting an
            // item whose row is already gone returns normally.
            deleteAdapter.handle(media);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Single observePage(int state) {
        // Rows come newest first by timestamp_added, and rows with the same timestamp put is_new 0
        // before 1. For example, rows (100, new), (100, not new) and (50, new) come back as (100,
        // not new), (100, new), (50, new).
        final String _sql = "SELECT * FROM files_nsfw WHERE state = ? ORDER BY timestamp_added DESC, is_new ASC";
        // The second argument is the number of placeholders, here one for state.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // state is bound now, when observePage is called, not when the Single is subscribed. A
        // later subscription still reads the state given here.
        _statement.bindLong(_argIndex, state);
        // fromCallable runs call on each subscription, on whatever thread subscribes. It does not
        // watch the table: the list is read once per subscription and is not refreshed after later
        // writes.
        return Single.fromCallable(new Callable<List<MediaItem>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<MediaItem> call() throws Exception {
                // false: the cursor is not copied into memory first, and no cancellation signal is
                // passed.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are looked up by name, so the order that SELECT * yields does not
                    // matter. A missing column throws IllegalArgumentException before any row is
                    // read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
                    final int _cursorIndexOfOriginalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "original_path");
                    final int _cursorIndexOfGalleryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery_path");
                    final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
                    final int _cursorIndexOfTimestampAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_added");
                    final int _cursorIndexOfIsSorted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sorted");
                    final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfMd5HashSafe = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash_safe");
                    final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
                    final int _cursorIndexOfNsfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfSfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    // getCount sizes the list up front, so adding the rows does not make it grow.
                    final List<MediaItem> _result = new ArrayList<MediaItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpOriginalPath;
                        _tmpOriginalPath = _cursor.getString(_cursorIndexOfOriginalPath);
                        final String _tmpGalleryPath;
                        _tmpGalleryPath = _cursor.getString(_cursorIndexOfGalleryPath);
                        final String _tmpThumbnailPath;
                        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                        final long _tmpTimestampAdded;
                        _tmpTimestampAdded = _cursor.getLong(_cursorIndexOfTimestampAdded);
                        final String _tmpMd5Hash;
                        _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
                        final float _tmpNsfwScore;
                        _tmpNsfwScore = _cursor.getFloat(_cursorIndexOfNsfwScore);
                        final float _tmpSfwScore;
                        _tmpSfwScore = _cursor.getFloat(_cursorIndexOfSfwScore);
                        final boolean _tmpIsNew;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                        _tmpIsNew = _tmp != 0;
                        final MediaItem _item;
                        // Nine columns go to the constructor in this fixed order. The id and the
                        // remaining five columns are set afterwards.
                        _item = new MediaItem(_tmpFileName, _tmpOriginalPath, _tmpGalleryPath, _tmpThumbnailPath, _tmpTimestampAdded, _tmpMd5Hash, _tmpNsfwScore, _tmpSfwScore, _tmpIsNew);
                        // _id goes into the public id field, the same field that insert and delete
                        // bind.
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        final boolean _tmpIsSorted;
                        final int _tmp_1;
                        // Any nonzero value reads as true; a 2 stored in is_sorted gives selected
                        // = true.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSorted);
                        _tmpIsSorted = _tmp_1 != 0;
                        _item.setSelected(_tmpIsSorted);
                        final String _tmpMd5HashSafe;
                        _tmpMd5HashSafe = _cursor.getString(_cursorIndexOfMd5HashSafe);
                        // md5_hash_safe goes back through setArtist, matching the getArtist that
                        // insert writes it from.
                        _item.setArtist(_tmpMd5HashSafe);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
                        _item.setDuration(_tmpDuration);
                        final int _tmpCount;
                        // state is read as an int and handed to setCount, the pair of the getCount
                        // that insert writes state from.
                        _tmpCount = _cursor.getInt(_cursorIndexOfState);
                        _item.setCount(_tmpCount);
                        final String _tmpNote;
                        // A NULL category_id gives a null note.
                        _tmpNote = _cursor.getString(_cursorIndexOfCategoryId);
                        _item.setNote(_tmpNote);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally, so an exception while mapping still frees the cursor. The
                    // statement stays bound for the next subscription.
                    _cursor.close();
                }
            }
        });
    }

    // Sets the given state on every row whose _id is in the list.
    @Override
    public void insertAll(final List<String> categoryIds, final int state) {
        database.assertNotSuspendingTransaction();
        // The SQL is built on each call, because the IN list needs one placeholder per id.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE files_nsfw SET state = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE _id IN (");
        final int _inputSize = categoryIds.size();
        // For three ids the text becomes UPDATE files_nsfw SET state = ? WHERE _id IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on every call rather than shared, since its text changes with the size of
        // the list.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, state);
        // Placeholder 1 holds the state, so the ids fill positions 2 onward: ids a, b and c go to
        // 2, 3 and 4.
        _argIndex = 2;
        for (String _item : categoryIds) {
            // A null entry is bound as NULL. In SQL nothing equals NULL, so that entry matches no
            // row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Everything is bound before the transaction opens; only the update itself runs inside it.
        database.beginTransaction();
        try {
            // The number of changed rows is dropped, so ids with no row are skipped without an
            // error.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updatePage(final long id, final String thumbnailPath) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. The release in finally gives it back
        // for the next call, even when the update throws.
        final SupportSQLiteStatement _stmt = updateThumbnailStatement.acquire();
        int _argIndex = 1;
        if (thumbnailPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, thumbnailPath);
        }
        _argIndex = 2;
        // The row id fills the second placeholder, after the path. A path of null clears
        // thumbnail_path for that row.
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateThumbnailStatement.release(_stmt);
        }
    }

    @Override
    public void clearAll() {
        database.assertNotSuspendingTransaction();
        // Nothing is bound, because the statement has no placeholders.
        final SupportSQLiteStatement _stmt = clearNewStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearNewStatement.release(_stmt);
        }
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // Every row is deleted. Subscribers of observeAll and observeAllLive are then
            // recounted and get 0.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public Flowable observeAll() {
        // is_new used as a bare condition counts any nonzero value. state = 0 is the same filter
        // that getPagingFactory pages over, so this counts the new rows of that list.
        final String _sql = "SELECT COUNT(*) FROM files_nsfw WHERE is_new AND state = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room watches files_nsfw and runs call again after each write to it through this
        // database, so subscribers get a fresh count; false means the query runs outside a
        // transaction.
        return RxRoom.createFlowable(database, false, new String[]{"files_nsfw"}, new Callable<Integer>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // moveToFirst reaches the single row that COUNT(*) returns.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Flowable observeAllLive() {
        // Counts every row, whatever its state or is_new, and recounts after each change to
        // files_nsfw.
        final String _sql = "SELECT COUNT(*) FROM files_nsfw";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(database, false, new String[]{"files_nsfw"}, new Callable<Integer>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Single observeSize() {
        // Returns all rows, whatever their state, in the same order as observePage.
        final String _sql = "SELECT * FROM files_nsfw ORDER BY timestamp_added DESC, is_new ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Read once per subscription, like observePage; it does not follow later changes.
        return Single.fromCallable(new Callable<List<MediaItem>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<MediaItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
                    final int _cursorIndexOfOriginalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "original_path");
                    final int _cursorIndexOfGalleryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery_path");
                    final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
                    final int _cursorIndexOfTimestampAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_added");
                    final int _cursorIndexOfIsSorted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sorted");
                    final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfMd5HashSafe = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash_safe");
                    final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
                    final int _cursorIndexOfNsfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfSfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final List<MediaItem> _result = new ArrayList<MediaItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpOriginalPath;
                        _tmpOriginalPath = _cursor.getString(_cursorIndexOfOriginalPath);
                        final String _tmpGalleryPath;
                        _tmpGalleryPath = _cursor.getString(_cursorIndexOfGalleryPath);
                        final String _tmpThumbnailPath;
                        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                        final long _tmpTimestampAdded;
                        _tmpTimestampAdded = _cursor.getLong(_cursorIndexOfTimestampAdded);
                        final String _tmpMd5Hash;
                        _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
                        final float _tmpNsfwScore;
                        _tmpNsfwScore = _cursor.getFloat(_cursorIndexOfNsfwScore);
                        final float _tmpSfwScore;
                        _tmpSfwScore = _cursor.getFloat(_cursorIndexOfSfwScore);
                        final boolean _tmpIsNew;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                        _tmpIsNew = _tmp != 0;
                        final MediaItem _item;
                        _item = new MediaItem(_tmpFileName, _tmpOriginalPath, _tmpGalleryPath, _tmpThumbnailPath, _tmpTimestampAdded, _tmpMd5Hash, _tmpNsfwScore, _tmpSfwScore, _tmpIsNew);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        final boolean _tmpIsSorted;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSorted);
                        _tmpIsSorted = _tmp_1 != 0;
                        _item.setSelected(_tmpIsSorted);
                        final String _tmpMd5HashSafe;
                        _tmpMd5HashSafe = _cursor.getString(_cursorIndexOfMd5HashSafe);
                        _item.setArtist(_tmpMd5HashSafe);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
                        _item.setDuration(_tmpDuration);
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfState);
                        _item.setCount(_tmpCount);
                        final String _tmpNote;
                        _tmpNote = _cursor.getString(_cursorIndexOfCategoryId);
                        _item.setNote(_tmpNote);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public int count() {
        // Runs at once on the caller's thread and returns the plain number of rows.
        final String _sql = "SELECT COUNT(*) FROM files_nsfw";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // The 0 branch covers a cursor that has no row.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released as soon as the count is read, since nothing reuses it after this call.
            _statement.release();
        }
    }

    @Override
    public MediaItem findByKey(final String originalPath) {
        // No value equals NULL, so a null originalPath binds NULL and the method returns null.
        // When several rows share a path, only the first one the cursor yields is returned, and
        // there is no ORDER BY to fix which.
        final String _sql = "SELECT * FROM files_nsfw where original_path = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (originalPath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, originalPath);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfOriginalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "original_path");
            final int _cursorIndexOfGalleryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery_path");
            final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
            final int _cursorIndexOfTimestampAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_added");
            final int _cursorIndexOfIsSorted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sorted");
            final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
            final int _cursorIndexOfMd5HashSafe = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash_safe");
            final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
            final int _cursorIndexOfNsfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
            final int _cursorIndexOfSfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final MediaItem _result;
            // Only the first row is mapped; any further matches are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpOriginalPath;
                _tmpOriginalPath = _cursor.getString(_cursorIndexOfOriginalPath);
                final String _tmpGalleryPath;
                _tmpGalleryPath = _cursor.getString(_cursorIndexOfGalleryPath);
                final String _tmpThumbnailPath;
                _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                final long _tmpTimestampAdded;
                _tmpTimestampAdded = _cursor.getLong(_cursorIndexOfTimestampAdded);
                final String _tmpMd5Hash;
                _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
                final float _tmpNsfwScore;
                _tmpNsfwScore = _cursor.getFloat(_cursorIndexOfNsfwScore);
                final float _tmpSfwScore;
                _tmpSfwScore = _cursor.getFloat(_cursorIndexOfSfwScore);
                final boolean _tmpIsNew;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp != 0;
                _result = new MediaItem(_tmpFileName, _tmpOriginalPath, _tmpGalleryPath, _tmpThumbnailPath, _tmpTimestampAdded, _tmpMd5Hash, _tmpNsfwScore, _tmpSfwScore, _tmpIsNew);
                _result.id = _cursor.getLong(_cursorIndexOfId);
                final boolean _tmpIsSorted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSorted);
                _tmpIsSorted = _tmp_1 != 0;
                _result.setSelected(_tmpIsSorted);
                final String _tmpMd5HashSafe;
                _tmpMd5HashSafe = _cursor.getString(_cursorIndexOfMd5HashSafe);
                _result.setArtist(_tmpMd5HashSafe);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
                _result.setDuration(_tmpDuration);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfState);
                _result.setCount(_tmpCount);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfCategoryId);
                _result.setNote(_tmpNote);
            } else {
                // No matching row gives null rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public MediaItem findByName(final String md5Hash) {
        // md5_hash is the column that insert fills from getAlbum. A null argument matches no row
        // and gives null.
        final String _sql = "SELECT * FROM files_nsfw where md5_hash = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (md5Hash == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, md5Hash);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfOriginalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "original_path");
            final int _cursorIndexOfGalleryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery_path");
            final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
            final int _cursorIndexOfTimestampAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_added");
            final int _cursorIndexOfIsSorted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sorted");
            final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
            final int _cursorIndexOfMd5HashSafe = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash_safe");
            final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
            final int _cursorIndexOfNsfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
            final int _cursorIndexOfSfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final MediaItem _result;
            if (_cursor.moveToFirst()) {
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpOriginalPath;
                _tmpOriginalPath = _cursor.getString(_cursorIndexOfOriginalPath);
                final String _tmpGalleryPath;
                _tmpGalleryPath = _cursor.getString(_cursorIndexOfGalleryPath);
                final String _tmpThumbnailPath;
                _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                final long _tmpTimestampAdded;
                _tmpTimestampAdded = _cursor.getLong(_cursorIndexOfTimestampAdded);
                final String _tmpMd5Hash;
                _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
                final float _tmpNsfwScore;
                _tmpNsfwScore = _cursor.getFloat(_cursorIndexOfNsfwScore);
                final float _tmpSfwScore;
                _tmpSfwScore = _cursor.getFloat(_cursorIndexOfSfwScore);
                final boolean _tmpIsNew;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp != 0;
                _result = new MediaItem(_tmpFileName, _tmpOriginalPath, _tmpGalleryPath, _tmpThumbnailPath, _tmpTimestampAdded, _tmpMd5Hash, _tmpNsfwScore, _tmpSfwScore, _tmpIsNew);
                _result.id = _cursor.getLong(_cursorIndexOfId);
                final boolean _tmpIsSorted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSorted);
                _tmpIsSorted = _tmp_1 != 0;
                _result.setSelected(_tmpIsSorted);
                final String _tmpMd5HashSafe;
                _tmpMd5HashSafe = _cursor.getString(_cursorIndexOfMd5HashSafe);
                _result.setArtist(_tmpMd5HashSafe);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
                _result.setDuration(_tmpDuration);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfState);
                _result.setCount(_tmpCount);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfCategoryId);
                _result.setNote(_tmpNote);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public MediaItem findByPath(final String md5Hash) {
        // Matches md5_hash_safe, which insert fills from getArtist and readers return through
        // setArtist.
        final String _sql = "SELECT * FROM files_nsfw where md5_hash_safe = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (md5Hash == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, md5Hash);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfOriginalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "original_path");
            final int _cursorIndexOfGalleryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery_path");
            final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
            final int _cursorIndexOfTimestampAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_added");
            final int _cursorIndexOfIsSorted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sorted");
            final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
            final int _cursorIndexOfMd5HashSafe = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash_safe");
            final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
            final int _cursorIndexOfNsfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
            final int _cursorIndexOfSfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final MediaItem _result;
            if (_cursor.moveToFirst()) {
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpOriginalPath;
                _tmpOriginalPath = _cursor.getString(_cursorIndexOfOriginalPath);
                final String _tmpGalleryPath;
                _tmpGalleryPath = _cursor.getString(_cursorIndexOfGalleryPath);
                final String _tmpThumbnailPath;
                _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                final long _tmpTimestampAdded;
                _tmpTimestampAdded = _cursor.getLong(_cursorIndexOfTimestampAdded);
                final String _tmpMd5Hash;
                _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
                final float _tmpNsfwScore;
                _tmpNsfwScore = _cursor.getFloat(_cursorIndexOfNsfwScore);
                final float _tmpSfwScore;
                _tmpSfwScore = _cursor.getFloat(_cursorIndexOfSfwScore);
                final boolean _tmpIsNew;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp != 0;
                _result = new MediaItem(_tmpFileName, _tmpOriginalPath, _tmpGalleryPath, _tmpThumbnailPath, _tmpTimestampAdded, _tmpMd5Hash, _tmpNsfwScore, _tmpSfwScore, _tmpIsNew);
                _result.id = _cursor.getLong(_cursorIndexOfId);
                final boolean _tmpIsSorted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSorted);
                _tmpIsSorted = _tmp_1 != 0;
                _result.setSelected(_tmpIsSorted);
                final String _tmpMd5HashSafe;
                _tmpMd5HashSafe = _cursor.getString(_cursorIndexOfMd5HashSafe);
                _result.setArtist(_tmpMd5HashSafe);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
                _result.setDuration(_tmpDuration);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfState);
                _result.setCount(_tmpCount);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfCategoryId);
                _result.setNote(_tmpNote);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<MediaItem> getPageList(int state) {
        // There is no ORDER BY, so rows come in whatever order SQLite reads them.
        final String _sql = "SELECT * FROM files_nsfw WHERE state = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, state);
        // Blocking: runs at once on the caller's thread. observePage filters the same way, but it
        // sorts and defers the read into a Single.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfOriginalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "original_path");
            final int _cursorIndexOfGalleryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery_path");
            final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
            final int _cursorIndexOfTimestampAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_added");
            final int _cursorIndexOfIsSorted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sorted");
            final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
            final int _cursorIndexOfMd5HashSafe = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash_safe");
            final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
            final int _cursorIndexOfNsfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
            final int _cursorIndexOfSfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final List<MediaItem> _result = new ArrayList<MediaItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpOriginalPath;
                _tmpOriginalPath = _cursor.getString(_cursorIndexOfOriginalPath);
                final String _tmpGalleryPath;
                _tmpGalleryPath = _cursor.getString(_cursorIndexOfGalleryPath);
                final String _tmpThumbnailPath;
                _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                final long _tmpTimestampAdded;
                _tmpTimestampAdded = _cursor.getLong(_cursorIndexOfTimestampAdded);
                final String _tmpMd5Hash;
                _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
                final float _tmpNsfwScore;
                _tmpNsfwScore = _cursor.getFloat(_cursorIndexOfNsfwScore);
                final float _tmpSfwScore;
                _tmpSfwScore = _cursor.getFloat(_cursorIndexOfSfwScore);
                final boolean _tmpIsNew;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp != 0;
                final MediaItem _item;
                _item = new MediaItem(_tmpFileName, _tmpOriginalPath, _tmpGalleryPath, _tmpThumbnailPath, _tmpTimestampAdded, _tmpMd5Hash, _tmpNsfwScore, _tmpSfwScore, _tmpIsNew);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                final boolean _tmpIsSorted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSorted);
                _tmpIsSorted = _tmp_1 != 0;
                _item.setSelected(_tmpIsSorted);
                final String _tmpMd5HashSafe;
                _tmpMd5HashSafe = _cursor.getString(_cursorIndexOfMd5HashSafe);
                _item.setArtist(_tmpMd5HashSafe);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
                _item.setDuration(_tmpDuration);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfState);
                _item.setCount(_tmpCount);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfCategoryId);
                _item.setNote(_tmpNote);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DataSource.Factory<Integer, MediaItem> getPagingFactory() {
        // Only rows with state 0, ordered as in observePage. observeAll counts the new rows among
        // these.
        final String _sql = "SELECT * FROM files_nsfw WHERE state = 0 ORDER BY timestamp_added DESC, is_new ASC";
        // Acquired once per factory and shared by every data source that create makes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, MediaItem>() {
            @Override
            public LimitOffsetDataSource<MediaItem> create() {
                // LimitOffsetDataSource loads each page by running the query with a limit and an
                // offset, and it invalidates itself when files_nsfw changes; false means no
                // transaction. A page of 20 at offset 40 yields rows 41 to 60 of the ordering.
                return new LimitOffsetDataSource<MediaItem>(database, _statement, false, "files_nsfw") {
                    @Override
                    protected List<MediaItem> convertRows(final Cursor _cursor) {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
                        final int _cursorIndexOfOriginalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "original_path");
                        final int _cursorIndexOfGalleryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery_path");
                        final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
                        final int _cursorIndexOfTimestampAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_added");
                        final int _cursorIndexOfIsSorted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sorted");
                        final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                        final int _cursorIndexOfMd5HashSafe = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash_safe");
                        final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
                        final int _cursorIndexOfNsfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                        final int _cursorIndexOfSfwScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                        final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                        final List<MediaItem> _result = new ArrayList<MediaItem>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final String _tmpFileName;
                            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                            final String _tmpOriginalPath;
                            _tmpOriginalPath = _cursor.getString(_cursorIndexOfOriginalPath);
                            final String _tmpGalleryPath;
                            _tmpGalleryPath = _cursor.getString(_cursorIndexOfGalleryPath);
                            final String _tmpThumbnailPath;
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                            final long _tmpTimestampAdded;
                            _tmpTimestampAdded = _cursor.getLong(_cursorIndexOfTimestampAdded);
                            final String _tmpMd5Hash;
                            _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
                            final float _tmpNsfwScore;
                            _tmpNsfwScore = _cursor.getFloat(_cursorIndexOfNsfwScore);
                            final float _tmpSfwScore;
                            _tmpSfwScore = _cursor.getFloat(_cursorIndexOfSfwScore);
                            final boolean _tmpIsNew;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                            _tmpIsNew = _tmp != 0;
                            final MediaItem _item;
                            _item = new MediaItem(_tmpFileName, _tmpOriginalPath, _tmpGalleryPath, _tmpThumbnailPath, _tmpTimestampAdded, _tmpMd5Hash, _tmpNsfwScore, _tmpSfwScore, _tmpIsNew);
                            _item.id = _cursor.getLong(_cursorIndexOfId);
                            final boolean _tmpIsSorted;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSorted);
                            _tmpIsSorted = _tmp_1 != 0;
                            _item.setSelected(_tmpIsSorted);
                            final String _tmpMd5HashSafe;
                            _tmpMd5HashSafe = _cursor.getString(_cursorIndexOfMd5HashSafe);
                            _item.setArtist(_tmpMd5HashSafe);
                            final long _tmpDuration;
                            _tmpDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
                            _item.setDuration(_tmpDuration);
                            final int _tmpCount;
                            _tmpCount = _cursor.getInt(_cursorIndexOfState);
                            _item.setCount(_tmpCount);
                            final String _tmpNote;
                            _tmpNote = _cursor.getString(_cursorIndexOfCategoryId);
                            _item.setNote(_tmpNote);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }
}
