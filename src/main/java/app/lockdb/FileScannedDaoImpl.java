/*
 * Stores and queries scanned-file records in the files_scanned table, turning each row into a
 * FileItem and each FileItem back into a row. Every write runs synchronously inside a database
 * transaction. It uses the insert-or-replace adapter, the delete-by-id adapter, one of the cached
 * statements built in the constructor, or an UPDATE whose IN list is built on each call. Reads
 * come in three forms: synchronous calls that release their query before returning, RxJava Singles
 * that run their query once per subscription, and Flowables that run it again whenever
 * files_scanned is invalidated, which a committed write here causes. All row reads share one
 * fourteen-column mapping, and the insert binding follows the same column order, so a schema
 * change has to reach both.
 */
package app.lockdb;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan2.FileItem;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The instance holds no row data, only the database and the helpers created once in the
 * constructor. Each call obtains a compiled statement or a pooled query, uses it and gives it
 * back. Synchronous methods give it back before returning; the reactive reads give it back when
 * their callable is garbage collected.
 */
public final class FileScannedDaoImpl implements FileScannedDao {
    /**
     * The one database every method goes through. Its transactions decide when writes become
     * visible. Its invalidation tracker decides when the Flowables re-run. Its main-thread and
     * suspending-transaction checks decide on which threads the calls here are accepted.
     */
    private final RoomDatabase __db;

    /**
     * Used only by updateMedia. It binds all fourteen columns from a single FileItem, so every
     * field of the item overwrites the stored values, including fields the caller did not mean to
     * change.
     */
    private final EntityInsertionAdapter<FileItem> __insertionAdapterOfFileItem;

    /**
     * Used only by insertMedia. Only the item's id reaches the database, so the other fields of
     * the passed FileItem have no effect on which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<FileItem> __deletionAdapterOfFileItem;

    /**
     * Cached statement used by deleteByName. It sets is_nsfw on the rows matching a path and
     * removes nothing.
     */
    private final SharedSQLiteStatement __preparedStmtOfMarkNsfwByPath;

    /**
     * Cached statement used by deleteByPath. It sets is_nsfw on every row that shares one
     * md5_hash, so a single call can touch rows with several different paths.
     */
    private final SharedSQLiteStatement __preparedStmtOfMarkNsfwByMd5;

    /**
     * Cached statement used by purge to drop the rows whose is_nsfw equals 0.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSfw;

    /**
     * Cached statement used by clear to empty the table.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Cached statement used by delete to remove rows by path.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByPath;

    /**
     * The constructor only wires the helpers to the database and compiles no SQL. Each createQuery
     * below runs the first time its statement is acquired, so an error in one of those strings
     * surfaces at the first call of the method that uses it, not when the object is built.
     */
    public FileScannedDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFileItem = new EntityInsertionAdapter<FileItem>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE handles a clash on the key, or on any other unique constraint of the
                // table, by deleting the old row and inserting this one, so writing an item with a
                // stored id of 42 replaces that row in full. nullif(?, 0) turns an id of 0 into
                // NULL, so such an item gets no key of its own; if _id is an INTEGER PRIMARY KEY,
                // SQLite then assigns the next one.
                return "INSERT OR REPLACE INTO `files_scanned` (`_id`,`path`,`timestamp_scanned`,`last_modified`,`md5_hash`,`nsfw_score`,`sfw_score`,`is_nsfw`,`is_protected`,`scan_priority`,`category_id`,`media_group_id`,`file_type`,`state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                             @NonNull final FileItem entity) {
                // Placeholder indexes start at 1 and must follow the column list above: 1 is _id,
                // 2 is path, and so on up to 14 for state. Swapping two bind calls would store
                // values in the wrong columns without any error, because most of them are
                // integers.
                statement.bindLong(1, entity.id);
                // Reference-typed values are checked for null first because Android's bindString
                // rejects null. A null path is stored as SQL NULL, which no path = ? query in this
                // class can later match.
                if (entity.getLocation() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLocation());
                }
                // The two times are bound as plain longs with no null check. timestamp_scanned and
                // last_modified are the columns that the DESC orderings of the reads sort on.
                statement.bindLong(3, entity.getTimestamp());
                statement.bindLong(4, entity.getDateModified());
                // The md5_hash column is written from getAlbum and read back through setAlbum. Six
                // reads require md5_hash IS NOT NULL, so an item stored without a value here is
                // left out of observeOffset, observeAllMedia, observeRecent, observeLimit,
                // observeChunk and pagedRange.
                if (entity.getAlbum() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getAlbum());
                }
                // nsfw_score and sfw_score are written as doubles and read back with getFloat. A
                // null score stays NULL rather than becoming 0, and that shapes the queries below.
                // NULL fails nsfw_score >= ? and fails both = 0 and != 0, so such a row is never
                // picked by listByPath. It passes the score test of pagedRange only when the other
                // score is non-zero.
                if (entity.getScore() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, entity.getScore());
                }
                if (entity.getRatio() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, entity.getRatio());
                }
                // Booleans are stored as 1 or 0, and the readers treat any non-zero integer as
                // true. is_nsfw is taken from isSelected and is_protected from isActive. On
                // reading, is_nsfw comes back through the constructor and is_protected through
                // setEnabled.
                final int _tmp = entity.isSelected() ? 1 : 0;
                statement.bindLong(8, _tmp);
                final int _tmp_1 = entity.isActive() ? 1 : 0;
                statement.bindLong(9, _tmp_1);
                // scan_priority is written from getLevel and passed back as the constructor's last
                // argument.
                statement.bindLong(10, entity.getLevel());
                // category_id is written from getNote. listPage, pagedByScore and observeScore
                // require category_id IS NOT NULL, and the category filters compare with =, so a
                // row stored with null here appears in none of those results.
                if (entity.getNote() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getNote());
                }
                // media_group_id, file_type and state are taken from getPosition, getCount and
                // getSortOrder. They are the columns matched by the group reads, by the type
                // reads, and by the state filters and insertBatch.
                statement.bindLong(12, entity.getPosition());
                statement.bindLong(13, entity.getCount());
                statement.bindLong(14, entity.getSortOrder());
            }
        };
        this.__deletionAdapterOfFileItem = new EntityDeletionOrUpdateAdapter<FileItem>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Matches on _id alone. A FileItem whose id matches no row deletes nothing and
                // raises no error.
                return "DELETE FROM `files_scanned` WHERE `_id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                             @NonNull final FileItem entity) {
                // There is no nullif here, so an id of 0 is bound as 0 and deletes only a row
                // stored with key 0, if one exists.
                statement.bindLong(1, entity.id);
            }
        };
        this.__preparedStmtOfMarkNsfwByPath = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Only sets the flag; the row stays in the table. Once is_nsfw is 1, the row drops
                // out of every read that filters on is_nsfw = 0, and purge no longer deletes it.
                final String _query = "UPDATE files_scanned SET is_nsfw = 1 WHERE path = ?";
                return _query;
            }
        };
        this.__preparedStmtOfMarkNsfwByMd5 = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Matching on the hash flags every row that shares it in one statement. Three
                // paths stored with the same md5_hash all get is_nsfw = 1 together.
                final String _query = "UPDATE files_scanned SET is_nsfw = 1 WHERE md5_hash = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteSfw = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Deletes only rows whose is_nsfw equals 0. Rows set to 1 survive, and so does a
                // row whose is_nsfw is NULL, because NULL = 0 is not true in SQL.
                final String _query = "DELETE FROM files_scanned WHERE is_nsfw = 0";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // There is no WHERE clause, so every row is removed, flagged or not.
                final String _query = "DELETE FROM files_scanned";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // When several rows share a path, all of them are removed; nothing in this
                // statement limits it to one.
                final String _query = "DELETE FROM files_scanned WHERE path = ?";
                return _query;
            }
        };
    }

    /**
     * Streams the rows of one category and one state, newest scan first. Each emission is a new
     * List of new FileItem objects, built from scratch, and not an update of the previous list.
     */
    @Override
    public Flowable observeFiltered(final String category, final int state) {
        // timestamp_scanned DESC puts the latest scan first. Rows with equal timestamps come back
        // in an order SQLite does not fix, so their relative order can change between emissions.
        final String _sql = "SELECT * FROM files_scanned WHERE category_id = ? AND state = ? ORDER BY timestamp_scanned DESC";
        // The pooled query gets exactly two argument slots, one per placeholder. The count must
        // match the SQL, because binding an index beyond it fails.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null category is bound as NULL, and category_id = NULL is never true in SQL, so the
        // stream then emits only empty lists.
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, state);
        // The Flowable runs the callable once after subscription and again after each invalidation
        // of files_scanned, on Room's query executor. Any committed write to the table triggers a
        // new run, even one that touched no row of this category. The new list is emitted even
        // when it equals the last one. The false argument means the query is not wrapped in a
        // transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"files_scanned"}, new Callable<List<FileItem>>() {
            @Override
            @NonNull
            public List<FileItem> call() {
                // The false flag asks for the live cursor rather than an in-memory copy, and null
                // means there is no cancellation signal. Room's query path also refuses the main
                // thread unless the database allows it.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run rather than assumed from
                    // SELECT *, so a table whose columns are reordered still maps correctly. A
                    // renamed or dropped column makes this lookup throw, which ends the stream
                    // with an error.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    // The list is sized from getCount, which makes the cursor count its rows
                    // before the loop. An empty result gives an empty list, never null, so the
                    // stream always emits something.
                    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FileItem _item;
                        final String _tmpPath;
                        // getString returns null for a NULL path, and that null is passed straight
                        // into the FileItem constructor.
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        // isNull is checked first because getFloat on a NULL value yields 0.
                        // Without the check, a missing score would become indistinguishable from a
                        // real zero once it is in the FileItem.
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        // The integer flags have no null check. On Android's SQLite cursor a NULL
                        // reads as 0, so a missing is_nsfw or is_protected becomes false.
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        // Seven columns go through the constructor, and the id and the remaining
                        // six columns are set afterwards. The constructor receives none of id,
                        // md5_hash, is_protected, category_id, media_group_id, file_type or state,
                        // so the item carries them from the row only through the setter calls that
                        // follow.
                        _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        // The id is written straight to the field so that passing this item later
                        // to updateMedia or insertMedia addresses the same row.
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _item.setEnabled(_tmp_1 != 0);
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        // state is read last through setSortOrder. It is the column that
                        // insertBatch rewrites and that the state filters match.
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The bound query has to outlive a single run, because the callable executes it again
            // on every invalidation. Returning it to Room's pool after the first run would let
            // another caller reuse and rebind the same object. It is therefore released only when
            // the callable itself is finalized, after the Flowable and its subscribers have let go
            // of it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single getPagedSource() {
        // There is no ORDER BY and no LIMIT, so every unflagged row is returned, in whatever order
        // SQLite produces; no order is guaranteed.
        final String _sql = "SELECT * FROM files_scanned WHERE is_nsfw = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // createSingle runs the callable on the subscribing thread each time the Single is
        // subscribed, so it reads the table at subscription time, not when this method was called.
        // Room refuses queries on the main thread unless allowed, so callers need to subscribe on
        // a background scheduler.
        return RxRoom.createSingle(new Callable<List<FileItem>>() {
            @Override
            @NonNull
            public List<FileItem> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    // Unlike the Flowables, this Single emits one list and then completes. Later
                    // writes do not update it, so a caller that needs fresh data must subscribe
                    // again.
                    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FileItem _item;
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _item.setEnabled(_tmp_1 != 0);
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released on finalization as in the streams above, so the same Single can be
                // subscribed more than once while its query object stays valid.
                _statement.release();
            }
        });
    }

    // Sets the given state on every row whose path is in the list.
    @Override
    public void insertBatch(final int state, final List<String> paths) {
        // Room's check that this blocking call is not made from within a suspending transaction;
        // it throws if it is. The state value is bound at index 1 because its placeholder comes
        // before the IN list in the SQL text.
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SQL is assembled on each call because the number of placeholders depends on how many
        // paths are passed, so it cannot be one of the cached statements the other writes use.
        _stringBuilder.append("UPDATE files_scanned SET state = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE path IN (");
        final int _inputSize = paths.size();
        // appendPlaceholders writes one ? per path, separated by commas. For state 2 and paths a,
        // b, c the text becomes UPDATE files_scanned SET state = ? WHERE path IN (?,?,?), with
        // index 1 bound to 2 and indexes 2 to 4 bound to a, b and c. An empty list gives IN (),
        // which SQLite accepts and which matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compilation happens before the transaction opens. A list longer than SQLite's limit on
        // host parameters therefore fails here with nothing written. A null list has already
        // thrown at paths.size() above, also before any change.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, state);
        _argIndex = 2;
        // Each path takes the next index in list order. A null entry is bound as NULL, which path
        // IN never matches, so it updates nothing. A duplicate path only repeats a value, and its
        // row is updated once.
        for (String _item : paths) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The update either applies to all matching rows or, if it throws, to none:
        // setTransactionSuccessful is skipped and endTransaction rolls the work back. If the
        // caller already holds a transaction, this one nests inside it, and the change is
        // committed only when the outer one is.
        __db.beginTransaction();
        try {
            // The number of updated rows is discarded, so paths that are not in the table are
            // skipped without any sign to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the cached compiled DELETE, or a new one if another thread is using
        // the cached one at that moment. release in the finally block gives it back even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Emptying the table invalidates files_scanned. After the commit, active list streams
            // re-run and emit empty lists, and the count streams emit 0.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public Single getPagedById(final long id) {
        // Looks up one row by primary key. Where findMedia answers a miss with null, this method
        // turns a miss into an error on the Single.
        final String _sql = "SELECT * FROM files_scanned WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The callable is typed to a single FileItem and either returns it or throws, because an
        // RxJava Single cannot emit null.
        return RxRoom.createSingle(new Callable<FileItem>() {
            @Override
            @Nullable
            public FileItem call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final FileItem _result;
                    // Only the first row is read; the query filters on the key column, and any
                    // further row would be ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        _result = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        _result.id = _cursor.getLong(_cursorIndexOfId);
                        _result.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _result.setEnabled(_tmp_1 != 0);
                        _result.setNote(_cursor.getString(_cursorIndexOfNote));
                        _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _result.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        // The exception message carries the SQL text with its placeholder, not the
                        // bound id. RxRoom.createSingle delivers the exception through the
                        // Single's onError, so getPagedById(7) on a table without _id 7 fails
                        // instead of emitting, and subscribers need an error handler for that
                        // case.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<FileItem> listByName(final String md5) {
        // Synchronous: the query runs on the calling thread, and the cursor is closed before the
        // method returns. Returns every row with this md5_hash in no fixed order. A null hash
        // yields an empty list, because md5_hash = NULL is never true.
        final String _sql = "SELECT * FROM files_scanned where md5_hash = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (md5 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, md5);
        }
        // The suspending-transaction check runs after binding but before the query. Room's query
        // call additionally rejects the main thread unless the database allows it.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
            final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
            final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FileItem _item;
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final Float _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                }
                final Float _tmpRatio;
                if (_cursor.isNull(_cursorIndexOfRatio)) {
                    _tmpRatio = null;
                } else {
                    _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                }
                final boolean _tmpIsNSFW;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSelected);
                _tmpIsNSFW = _tmp != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                _item.setEnabled(_tmp_1 != 0);
                _item.setNote(_cursor.getString(_cursorIndexOfNote));
                _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Cursor and pooled query are both given up in finally, so the query object goes back
            // to Room's pool even if mapping a row throws. It must not be touched after this
            // point, because the pool may hand it to another caller.
            _statement.release();
        }
    }

    @Override
    public FileItem findMedia(final String loc) {
        // Returns the row whose path equals loc, or null when none does. There is no ORDER BY, so
        // when several rows share a path, which of them comes back is up to SQLite.
        final String _sql = "SELECT * FROM files_scanned where path = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (loc == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, loc);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
            final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
            final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final FileItem _result;
            // Only the first row is mapped; any further rows with the same path are skipped.
            if (_cursor.moveToFirst()) {
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final Float _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                }
                final Float _tmpRatio;
                if (_cursor.isNull(_cursorIndexOfRatio)) {
                    _tmpRatio = null;
                } else {
                    _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                }
                final boolean _tmpIsNSFW;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSelected);
                _tmpIsNSFW = _tmp != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _result = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                _result.setEnabled(_tmp_1 != 0);
                _result.setNote(_cursor.getString(_cursorIndexOfNote));
                _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                _result.setCount(_cursor.getInt(_cursorIndexOfCount));
                _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
            } else {
                _result = null;
            }
            // Absence is signalled by null rather than by an exception, so callers have to test
            // the result before using it.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(final String path) {
        // Removes every row with this path. A null path matches nothing, and the call still opens
        // and commits a transaction with no change.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPath.acquire();
        int _argIndex = 1;
        if (path == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, path);
        }
        __db.beginTransaction();
        try {
            // Once the transaction ends, Room's invalidation tracker sees the change to
            // files_scanned, and the Flowables re-run without the deleted rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByPath.release(_stmt);
        }
    }

    @Override
    public List<FileItem> listPage(final int state) {
        // Synchronous, unordered list of the rows in one state that have a category. Rows whose
        // category_id is NULL are left out even when the state matches: with three state-1 rows,
        // one of them without a category, listPage(1) returns two.
        final String _sql = "SELECT * FROM files_scanned WHERE state = ? AND category_id IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, state);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
            final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
            final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FileItem _item;
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final Float _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                }
                final Float _tmpRatio;
                if (_cursor.isNull(_cursorIndexOfRatio)) {
                    _tmpRatio = null;
                } else {
                    _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                }
                final boolean _tmpIsNSFW;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSelected);
                _tmpIsNSFW = _tmp != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                _item.setEnabled(_tmp_1 != 0);
                _item.setNote(_cursor.getString(_cursorIndexOfNote));
                _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Flowable observeOffset(final int limit) {
        // Same filter and order as pagedRange, but always starting at the newest row: each
        // emission holds the first limit matching rows, read again after each change. A row needs
        // a hash, is_nsfw = 0, state = 1 and at least one non-zero score to be included.
        final String _sql = "SELECT * FROM files_scanned WHERE md5_hash IS NOT NULL AND is_nsfw = 0 AND state = 1 AND (nsfw_score != 0 OR sfw_score != 0) ORDER BY timestamp_scanned DESC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The limit is bound as a long into LIMIT ?. SQLite treats a negative limit as no limit,
        // so -1 streams every matching row, and 0 gives empty lists.
        _statement.bindLong(_argIndex, limit);
        return RxRoom.createFlowable(__db, false, new String[]{"files_scanned"}, new Callable<List<FileItem>>() {
            @Override
            @NonNull
            public List<FileItem> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FileItem _item;
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _item.setEnabled(_tmp_1 != 0);
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable observeAllMedia() {
        // Streams every hashed, unflagged row, sorted by last_modified rather than by scan time. A
        // file scanned recently but modified long ago is therefore placed near the end.
        final String _sql = "SELECT * FROM files_scanned WHERE md5_hash IS NOT NULL AND is_nsfw = 0 ORDER BY last_modified DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, false, new String[]{"files_scanned"}, new Callable<List<FileItem>>() {
            @Override
            @NonNull
            public List<FileItem> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FileItem _item;
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _item.setEnabled(_tmp_1 != 0);
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable observeRecent() {
        // Like observeAllMedia, but without the is_nsfw filter. Rows flagged through deleteByName
        // or deleteByPath stay in this list, while they drop out of observeAllMedia.
        final String _sql = "SELECT * FROM files_scanned WHERE md5_hash IS NOT NULL ORDER BY last_modified DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, false, new String[]{"files_scanned"}, new Callable<List<FileItem>>() {
            @Override
            @NonNull
            public List<FileItem> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FileItem _item;
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _item.setEnabled(_tmp_1 != 0);
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable observeLimit(final int position) {
        // The argument is matched against media_group_id. Each emission is the whole group of
        // hashed, unflagged rows, most recently modified first. observeNewestInGroup picks its
        // single row from a wider set that also includes rows without a hash, so its item need not
        // be this list's first.
        final String _sql = "SELECT * FROM files_scanned WHERE md5_hash IS NOT NULL AND is_nsfw = 0 AND media_group_id = ? ORDER BY last_modified DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, position);
        return RxRoom.createFlowable(__db, false, new String[]{"files_scanned"}, new Callable<List<FileItem>>() {
            @Override
            @NonNull
            public List<FileItem> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FileItem _item;
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _item.setEnabled(_tmp_1 != 0);
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Marks the row with the given path as NSFW.
    @Override
    public void deleteByName(final String loc) {
        // The rows are kept and only flagged, so purge will not remove them afterwards; clear or
        // delete is needed for that. Every row with this path is flagged, not only one.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkNsfwByPath.acquire();
        int _argIndex = 1;
        if (loc == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, loc);
        }
        __db.beginTransaction();
        try {
            // A path that is not in the table updates nothing and raises no error. A row that is
            // already flagged is simply set to 1 again.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfMarkNsfwByPath.release(_stmt);
        }
    }

    @Override
    public Flowable observeChunk(final int chunk) {
        // The argument is matched against file_type. Only hashed, unflagged rows are listed, most
        // recently modified first, so a type whose rows all lack a hash streams empty lists.
        final String _sql = "SELECT * FROM files_scanned WHERE md5_hash IS NOT NULL AND is_nsfw = 0 AND file_type = ? ORDER BY last_modified DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int widens to long without change, so any value, including a negative one, is
        // compared exactly against file_type.
        _statement.bindLong(_argIndex, chunk);
        return RxRoom.createFlowable(__db, false, new String[]{"files_scanned"}, new Callable<List<FileItem>>() {
            @Override
            @NonNull
            public List<FileItem> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FileItem _item;
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _item.setEnabled(_tmp_1 != 0);
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable observeSorted(final String category, final float score, final int state) {
        // Like observeFiltered, but with a lower bound on nsfw_score. The comparison is inclusive,
        // so a row scored exactly at the threshold is kept, and a NULL score always fails it.
        final String _sql = "SELECT * FROM files_scanned WHERE category_id = ? AND nsfw_score >= ? AND state = ? ORDER BY timestamp_scanned DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        _argIndex = 2;
        // The float threshold is widened to double before binding. 0.7f becomes about 0.69999999,
        // so a stored value of exactly 0.7 passes the test.
        _statement.bindDouble(_argIndex, score);
        _argIndex = 3;
        _statement.bindLong(_argIndex, state);
        return RxRoom.createFlowable(__db, false, new String[]{"files_scanned"}, new Callable<List<FileItem>>() {
            @Override
            @NonNull
            public List<FileItem> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FileItem _item;
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _item.setEnabled(_tmp_1 != 0);
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<FileItem> listScored(final String category, final float score) {
        // Synchronous version of observeSorted with the state fixed at 1; it returns once and is
        // not updated afterwards. A null category returns an empty list whatever the threshold.
        final String _sql = "SELECT * FROM files_scanned WHERE category_id = ? AND nsfw_score >= ? AND state = 1 ORDER BY timestamp_scanned DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        _argIndex = 2;
        _statement.bindDouble(_argIndex, score);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
            final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
            final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FileItem _item;
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final Float _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                }
                final Float _tmpRatio;
                if (_cursor.isNull(_cursorIndexOfRatio)) {
                    _tmpRatio = null;
                } else {
                    _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                }
                final boolean _tmpIsNSFW;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSelected);
                _tmpIsNSFW = _tmp != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                _item.setEnabled(_tmp_1 != 0);
                _item.setNote(_cursor.getString(_cursorIndexOfNote));
                _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void purge() {
        // Deletes every unflagged row and keeps the ones marked through deleteByName or
        // deleteByPath. With five rows of which two are flagged, three are removed and the two
        // flagged rows remain.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSfw.acquire();
        __db.beginTransaction();
        try {
            // The delete is a single statement inside the transaction, so a failure part-way rolls
            // all of it back.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteSfw.release(_stmt);
        }
    }

    @Override
    public Single pagedRange(final int offset, final int limit) {
        // Reads one page, once, of the same ordered set that observeOffset streams. Ties in
        // timestamp_scanned have no fixed order, so rows with equal timestamps can move between
        // pages from one call to the next.
        final String _sql = "SELECT * FROM files_scanned WHERE md5_hash IS NOT NULL AND is_nsfw = 0 AND state = 1 AND (nsfw_score != 0 OR sfw_score != 0) ORDER BY timestamp_scanned DESC LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Binding follows the SQL text, not the parameter list: limit fills index 1 and offset
        // fills index 2. pagedRange(40, 20) thus runs with LIMIT 20 OFFSET 40 and returns the 41st
        // to 60th rows. Swapping the two binds would instead return up to 40 rows starting after
        // the 20th.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        return RxRoom.createSingle(new Callable<List<FileItem>>() {
            @Override
            @NonNull
            public List<FileItem> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FileItem _item;
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _item.setEnabled(_tmp_1 != 0);
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<FileItem> listByPath(final String category) {
        // The argument is matched against category_id, not against path. Only rows whose two
        // scores are both exactly 0 are returned, newest scan first. A row with a NULL score is
        // excluded, because NULL = 0 is not true.
        final String _sql = "SELECT * FROM files_scanned WHERE category_id = ? AND nsfw_score = 0 AND sfw_score = 0 ORDER BY timestamp_scanned DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
            final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
            final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FileItem _item;
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                final Float _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                }
                final Float _tmpRatio;
                if (_cursor.isNull(_cursorIndexOfRatio)) {
                    _tmpRatio = null;
                } else {
                    _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                }
                final boolean _tmpIsNSFW;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSelected);
                _tmpIsNSFW = _tmp != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                _item.setEnabled(_tmp_1 != 0);
                _item.setNote(_cursor.getString(_cursorIndexOfNote));
                _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Flowable observeCountOfType(final int type) {
        // The type argument is matched against file_type. Unlike observeChunk, rows without a
        // hash are counted too, so this count can exceed that list's size.
        final String _sql = "SELECT COUNT(*) FROM files_scanned WHERE is_nsfw = 0 AND file_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        // Emits the current count after subscription and again after every committed change to
        // files_scanned, even when the count itself is unchanged.
        return RxRoom.createFlowable(__db, false, new String[]{"files_scanned"}, new Callable<Integer>() {
            @Override
            @Nullable
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single pagedByScore(final float score) {
        // A Single of every row in state 1 that has a category and an nsfw_score at or above the
        // threshold, across all categories and in no fixed order. observeScore counts the same
        // rows, so for the same threshold at the same moment its value equals the size of this
        // list.
        final String _sql = "SELECT * FROM files_scanned WHERE state = 1 AND nsfw_score >= ? AND category_id IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindDouble(_argIndex, score);
        return RxRoom.createSingle(new Callable<List<FileItem>>() {
            @Override
            @NonNull
            public List<FileItem> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FileItem _item;
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _item.setEnabled(_tmp_1 != 0);
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable observeNewestInGroup(final int group) {
        // LIMIT 1 after ordering by last_modified picks the most recently modified unflagged row
        // in the group. Between rows with equal last_modified, the choice is left to SQLite.
        final String _sql = "SELECT * FROM files_scanned WHERE is_nsfw = 0 AND media_group_id = ? ORDER BY last_modified DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, group);
        return RxRoom.createFlowable(__db, false, new String[]{"files_scanned"}, new Callable<FileItem>() {
            @Override
            @Nullable
            public FileItem call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final FileItem _result;
                    if (_cursor.moveToFirst()) {
                        final FileItem _item;
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _item.setEnabled(_tmp_1 != 0);
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result = _item;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable observeScore(final float score) {
        // Counts across all categories. Even a threshold of 0 excludes rows with a NULL
        // nsfw_score, so the count can be lower than the number of state-1 rows that have a
        // category.
        final String _sql = "SELECT COUNT(*) FROM files_scanned WHERE state = 1 AND nsfw_score >= ? AND category_id IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindDouble(_argIndex, score);
        return RxRoom.createFlowable(__db, false, new String[]{"files_scanned"}, new Callable<Integer>() {
            @Override
            @Nullable
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Deletes the given row by its id.
    @Override
    public void insertMedia(final FileItem item) {
        // The item is used only for its id. Passing an item obtained from one of the reads here
        // removes exactly that row. An item with id 0 removes nothing unless a row is stored with
        // key 0.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted, and that number is dropped here, so the
            // caller cannot tell a removed row from a missing one.
            __deletionAdapterOfFileItem.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable observeNewestOfType(final int type) {
        // This returns the most recently modified non-NSFW row of the given file_type.
        // Rows without a hash are included.
        final String _sql = "SELECT * FROM files_scanned WHERE is_nsfw = 0 AND file_type = ? ORDER BY last_modified DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        // As in observeNewestInGroup, an empty result yields null. That change produces no emission,
        // so subscribers never get a signal that no row of this file_type is left.
        return RxRoom.createFlowable(__db, false, new String[]{"files_scanned"}, new Callable<FileItem>() {
            @Override
            @Nullable
            public FileItem call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // The column lookups also work on an empty result, because they use the
                    // cursor's column names rather than any row.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_scanned");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5_hash");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw_score");
                    final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sfw_score");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nsfw");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_priority");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "media_group_id");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final FileItem _result;
                    if (_cursor.moveToFirst()) {
                        final FileItem _item;
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final long _tmpDateModified;
                        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                        final Float _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                        }
                        final Float _tmpRatio;
                        if (_cursor.isNull(_cursorIndexOfRatio)) {
                            _tmpRatio = null;
                        } else {
                            _tmpRatio = _cursor.getFloat(_cursorIndexOfRatio);
                        }
                        final boolean _tmpIsNSFW;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpIsNSFW = _tmp != 0;
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        _item = new FileItem(_tmpPath, _tmpTimestamp, _tmpDateModified, _tmpScore, _tmpRatio, _tmpIsNSFW, _tmpLevel);
                        _item.id = _cursor.getLong(_cursorIndexOfId);
                        _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _item.setEnabled(_tmp_1 != 0);
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
                        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                        _result = _item;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable observeCountInGroup(final int group) {
        // The group argument is matched against media_group_id. Rows without a hash are counted,
        // unlike observeLimit's list.
        final String _sql = "SELECT COUNT(*) FROM files_scanned WHERE is_nsfw = 0 AND media_group_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, group);
        // Each emission is the number of unflagged rows in the group. Flagging one of them through
        // deleteByName, or deleting it, lowers the count by one after the commit.
        return RxRoom.createFlowable(__db, false, new String[]{"files_scanned"}, new Callable<Integer>() {
            @Override
            @Nullable
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Inserts the row, replacing an existing one with the same id.
    @Override
    public void updateMedia(final FileItem item) {
        // An item whose id matches a stored row rewrites all fourteen columns of that row. An item
        // with id 0 adds a new row.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insert returns nothing, so the item's id field keeps its old value. A caller that
            // needs the key assigned to a new row must read the row again, for example through
            // findMedia by its path.
            __insertionAdapterOfFileItem.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Marks every row with the given MD5 hash as NSFW.
    @Override
    public void deleteByPath(final String tag) {
        // The argument is compared against md5_hash, so a file path passed here matches nothing,
        // and a null value flags no row.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkNsfwByMd5.acquire();
        int _argIndex = 1;
        if (tag == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, tag);
        }
        __db.beginTransaction();
        try {
            // All matching rows are updated by one statement inside the transaction, so either
            // every row with the hash is flagged or, on failure, none is.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfMarkNsfwByMd5.release(_stmt);
        }
    }
}
