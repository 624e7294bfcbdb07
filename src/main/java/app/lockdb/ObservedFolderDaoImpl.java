/*
 * Keeps ItemKey records in the observed_folders table through Room, mapping offset to _id and name
 * to path. Each write runs in its own transaction. The delete-by-path and clear operations acquire
 * a shared statement before use and release it after. observeAll returns a Single that runs the
 * query only when subscribed and builds a list of every row, copying each row's id into offset.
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

import io.reactivex.Single;
import app.scan2.ItemKey;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ObservedFolderDaoImpl implements ObservedFolderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfItemKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPath;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ObservedFolderDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemKey = new EntityInsertionAdapter<ItemKey>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an offset of 0 into NULL, so a new ItemKey writes no explicit _id. OR
        // REPLACE replaces any row it conflicts with on a unique key.
        return "INSERT OR REPLACE INTO `observed_folders` (`_id`,`path`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemKey value) {
        stmt.bindLong(1, value.offset);
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM observed_folders where path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM observed_folders";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ItemKey path) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfItemKey.insert(path);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPath(final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPath.acquire();
    // A null path binds NULL; path = NULL is never true in SQL, so nothing is deleted.
    if (path == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, path);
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
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause, every observed_folders row is removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Single observeAll() {
    final String _sql = "SELECT * FROM observed_folders";
    // The statement is acquired once when observeAll is called, not per subscription, so every
    // subscription to the returned Single reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the query until subscription and runs it on the subscriber's thread.
    // Each subscription runs it again and sees the current rows.
    return Single.fromCallable(new Callable<List<ItemKey>>() {
      @Override
      public List<ItemKey> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          // The list is sized from the row count up front; an empty table yields an empty list,
          // not null.
          final List<ItemKey> _result = new ArrayList<ItemKey>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once.
          while(_cursor.moveToNext()) {
            final ItemKey _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            // ItemKey is built from the path only; the row id is set into offset after
            // construction.
            _item = new ItemKey(_tmpName);
            final long _tmpOffset;
            _tmpOffset = _cursor.getLong(_cursorIndexOfOffset);
            _item.offset = _tmpOffset;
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
}
