/*
 * Keeps FilePath records in the lock_data_key table through Room, mapping priority to _id, name to
 * key, and the enabled flag to is_encrypted as 1 or 0. insert and clear each run in their own
 * transaction. count and getKey read without opening one. getKey returns a single row, or null
 * when the table is empty.
 */
package app.lockdb;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan2.FilePath;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LockDataKeyDaoImpl implements LockDataKeyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFilePath;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public LockDataKeyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilePath = new EntityInsertionAdapter<FilePath>(__db) {
      @Override
      public String createQuery() {
        // Unlike the file_lock insert, priority is bound as-is with no nullif, so a priority of 0
        // is written as the id 0 and not left for SQLite to fill.
        return "INSERT OR REPLACE INTO `lock_data_key` (`_id`,`key`,`is_encrypted`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilePath value) {
        stmt.bindLong(1, value.priority);
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0; getKey reads
        // any nonzero value back as true.
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lock_data_key";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FilePath s) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFilePath.insert(s);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared delete statement is released in the finally block whether or not the delete
    // succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM lock_data_key";
    // The query takes no arguments, so the pooled statement is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even on an empty table, giving 0 there; the else branch only
      // covers a cursor with no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FilePath getKey() {
    // LIMIT 1 with no ORDER BY returns one row; which row that is, when several exist, is not
    // fixed by the query.
    final String _sql = "SELECT * FROM lock_data_key LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final FilePath _result;
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpEncrypted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEncrypted);
        _tmpEncrypted = _tmp != 0;
        // The constructor takes the key and the flag; the row's _id is copied into priority
        // afterwards.
        _result = new FilePath(_tmpName,_tmpEncrypted);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.priority = _tmpId;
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
