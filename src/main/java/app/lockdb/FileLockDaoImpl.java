/*
 * Stores FileChunk records in the file_lock table through Room, mapping offset to _id, name to
 * gallery_path and data to lock_data. Each write runs in its own transaction on the shared
 * RoomDatabase. The delete-by-path and clear operations acquire a reusable statement before use
 * and release it afterwards. getByPath reads back the first row whose gallery_path matches the
 * given path, or returns null when none does.
 */
package app.lockdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan2.FileChunk;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileLockDaoImpl implements FileLockDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFileChunk;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFileChunk;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPath;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public FileLockDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileChunk = new EntityInsertionAdapter<FileChunk>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an offset of 0 into NULL, so a chunk that has no id yet writes no explicit
        // _id. OR REPLACE replaces an existing row that conflicts on a unique key, such as a
        // matching nonzero _id.
        return "INSERT OR REPLACE INTO `file_lock` (`_id`,`gallery_path`,`lock_data`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileChunk value) {
        stmt.bindLong(1, value.offset);
        // A null name or null data is bound with bindNull; bindString and bindBlob are not given
        // null here.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getData());
        }
      }
    };
    this.__deletionAdapterOfFileChunk = new EntityDeletionOrUpdateAdapter<FileChunk>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on _id alone, so the chunk's offset must hold the id read back from the
        // database; its name and data are ignored.
        return "DELETE FROM `file_lock` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileChunk value) {
        stmt.bindLong(1, value.offset);
      }
    };
    this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM file_lock where gallery_path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM file_lock";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FileChunk chunk) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFileChunk.insert(chunk);
      // Marking success before endTransaction commits the insert; if insert throws, this is
      // skipped and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FileChunk item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFileChunk.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPath(final String p) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and released in the finally
    // block so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPath.acquire();
    // With a null path the SQL test gallery_path = NULL is never true, so nothing is deleted.
    if (p == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, p);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPath.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // There is no WHERE clause, so every file_lock row is removed in one transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public FileChunk getByPath(final String pathDecrypted) {
    final String _sql = "SELECT * FROM file_lock where gallery_path = ?";
    // Takes a pooled query with one argument slot; it goes back to the pool in the finally block
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path binds NULL, which matches no row, so the method then returns null.
    if (pathDecrypted == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pathDecrypted);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name and throw if the result set lacks any of the three
      // columns.
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "gallery_path");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_data");
      final FileChunk _result;
      // Only the first row is read; the query has no ORDER BY, so when several rows share a path,
      // which one comes back is not fixed.
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        // The constructor takes only the name and data, so the row's _id is copied into offset
        // afterwards; a later delete(FileChunk) needs that offset.
        _result = new FileChunk(_tmpName,_tmpData);
        final long _tmpOffset;
        _tmpOffset = _cursor.getLong(_cursorIndexOfOffset);
        _result.offset = _tmpOffset;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
