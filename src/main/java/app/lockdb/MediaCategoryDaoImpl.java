/*
 * Stores and reads scan results in the media_categories table through Room. Writes bind each
 * ScanResult field to a fixed column position, with the file list flattened to one string by
 * DatabaseConverters and the completion flag stored as 1 or 0. Reads look up the same columns by
 * name and rebuild ScanResult objects the reverse way. Single writes go through the replace
 * adapter and batch writes through the ignore adapter, each inside its own transaction. Blocking
 * reads release their query at once, while the Flowable reads keep their bound query until the
 * callable is finalized and re-run it whenever Room reports a change to the table.
 */
package app.lockdb;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import converters.DatabaseConverters;
import app.scan2.ScanResult;

/**
 * Each ScanResult field maps to one column: version to _id, root to category_id, label to
 * category_name, files to paths, scannedFiles to quick_scan_files, depth to classifier_status and
 * complete to files_scan_complete, while total and processed files keep matching names.
 */
public final class MediaCategoryDaoImpl implements MediaCategoryDao {
    private final RoomDatabase database;

    /**
     * Writes with INSERT OR IGNORE, so a row that conflicts with an existing one is skipped and
     * the stored row kept; only insertAll uses it.
     */
    private final EntityInsertionAdapter insertIgnoreAdapter;

    /**
     * Writes with INSERT OR REPLACE, so a conflicting existing row is removed and the new one
     * written; only insert uses it.
     */
    private final EntityInsertionAdapter insertReplaceAdapter;

    /**
     * Compiled once and reused by clear through acquire and release.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public MediaCategoryDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertIgnoreAdapter = new EntityInsertionAdapter(roomDatabase) {
            // Positions 1 to 9 follow the column list in createQuery, so a change to one must be
            // mirrored in the other, in the replace adapter's identical binder and in the column
            // lookups of the read methods.
            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, ScanResult scanResult) {
                // A version of 0 reaches the statement as NULL through nullif(?, 0), so no
                // explicit _id of 0 is written; a version of 7 is stored as _id 7.
                supportSQLiteStatement.bindLong(1, scanResult.version);
                if (scanResult.getRoot() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, scanResult.getRoot());
                }
                if (scanResult.getLabel() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, scanResult.getLabel());
                }
                // The file list is flattened to one string and a null result is bound as SQL NULL;
                // stringToList turns it back into a list on read.
                String listToString = DatabaseConverters.listToString(scanResult.getFiles());
                if (listToString == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, listToString);
                }
                supportSQLiteStatement.bindLong(5, (long) scanResult.getScannedFiles());
                supportSQLiteStatement.bindLong(6, (long) scanResult.getTotalFiles());
                supportSQLiteStatement.bindLong(7, (long) scanResult.getProcessedFiles());
                supportSQLiteStatement.bindLong(8, (long) scanResult.getDepth());
                // Stored as 1 for true and 0 for false; the reads treat any nonzero value as true.
                supportSQLiteStatement.bindLong(9, scanResult.isComplete() ? 1 : 0);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                bindEntity(supportSQLiteStatement, (ScanResult) entity);
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `media_categories` (`_id`,`category_id`,`category_name`,`paths`,`quick_scan_files`,`total_files`,`processed_files`,`classifier_status`,`files_scan_complete`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter(roomDatabase) {
            // Binds exactly as the ignore adapter does; only the conflict clause in createQuery
            // differs.
            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, ScanResult scanResult) {
                supportSQLiteStatement.bindLong(1, scanResult.version);
                if (scanResult.getRoot() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, scanResult.getRoot());
                }
                if (scanResult.getLabel() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, scanResult.getLabel());
                }
                String listToString = DatabaseConverters.listToString(scanResult.getFiles());
                if (listToString == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, listToString);
                }
                supportSQLiteStatement.bindLong(5, (long) scanResult.getScannedFiles());
                supportSQLiteStatement.bindLong(6, (long) scanResult.getTotalFiles());
                supportSQLiteStatement.bindLong(7, (long) scanResult.getProcessedFiles());
                supportSQLiteStatement.bindLong(8, (long) scanResult.getDepth());
                supportSQLiteStatement.bindLong(9, scanResult.isComplete() ? 1 : 0);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                bindEntity(supportSQLiteStatement, (ScanResult) entity);
            }

            @Override
            public String createQuery() {
                // REPLACE makes a second insert that conflicts with a stored row overwrite it
                // instead of being skipped.
                return "INSERT OR REPLACE INTO `media_categories` (`_id`,`category_id`,`category_name`,`paths`,`quick_scan_files`,`total_files`,`processed_files`,`classifier_status`,`files_scan_complete`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes every row.
                return "DELETE FROM media_categories";
            }
        };
    }

    @Override
    public void clear() {
        // Room's guard that throws if this blocking call is made while a suspending transaction is
        // active.
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction starts so the finally block can always hand it back.
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so an exception rolls
            // the delete back; the statement is released afterwards for the next clear.
            this.database.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }

    @Override
    public void insert(ScanResult scanResult) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Replaces any row the new one conflicts with, inside a single transaction that an
            // exception leaves uncommitted.
            this.insertReplaceAdapter.insert(scanResult);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Every element goes through the ignore adapter in this one transaction, so
            // conflicting elements are skipped while the rest are written, and an exception part
            // way through rolls back the whole batch; an empty list writes nothing.
            this.insertIgnoreAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int count() {
        // The query has no placeholders, hence an argument count of 0.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM media_categories", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            // An empty cursor yields 0 instead of throwing.
            return cursorQuery.moveToFirst() ? cursorQuery.getInt(0) : 0;
        } finally {
            cursorQuery.close();
            // The cursor is closed before the pooled query is released, on both the return and the
            // exception path.
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public Flowable observeAll() {
        // Acquired once per call and reused by every re-run of the callable, so it must not be
        // released inside call.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM media_categories", 0);
        // Room re-runs the callable each time media_categories is invalidated and emits the new
        // list; false means the query is not wrapped in a transaction.
        return RxRoom.createFlowable(this.database, false, new String[]{"media_categories"}, new Callable() {
            @Override
            public List call() throws Exception {
                Cursor cursorQuery = DBUtil.query(MediaCategoryDaoImpl.this.database, roomSQLiteQueryAcquire, false, null);
                try {
                    // Columns are found by name, so their order in SELECT * does not matter; a
                    // missing column throws IllegalArgumentException.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category_name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "paths");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quick_scan_files");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "total_files");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "processed_files");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "classifier_status");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "files_scan_complete");
                    // Capacity is preset to the row count, so 3 rows fill a list sized for 3
                    // without growth.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // category_id and category_name go to the constructor; the remaining
                        // columns are set afterwards.
                        ScanResult scanResult = new ScanResult(cursorQuery.getString(columnIndexOrThrow2), cursorQuery.getString(columnIndexOrThrow3));
                        scanResult.version = cursorQuery.getLong(columnIndexOrThrow);
                        scanResult.setFiles(DatabaseConverters.stringToList(cursorQuery.getString(columnIndexOrThrow4)));
                        scanResult.setScannedFiles(cursorQuery.getInt(columnIndexOrThrow5));
                        scanResult.setTotalFiles(cursorQuery.getInt(columnIndexOrThrow6));
                        scanResult.setProcessedFiles(cursorQuery.getInt(columnIndexOrThrow7));
                        // classifier_status holds the depth value the adapters bind at position 8.
                        scanResult.setDepth(cursorQuery.getInt(columnIndexOrThrow8));
                        // Any nonzero value reads as true, matching the 1 or 0 written on insert.
                        scanResult.setComplete(cursorQuery.getInt(columnIndexOrThrow9) != 0);
                        arrayList.add(scanResult);
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here; the query stays acquired for the next
                    // re-run.
                    cursorQuery.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the query to Room's pool only once the callable itself is garbage
                // collected.
                roomSQLiteQueryAcquire.release();
            }
        });
    }

    @Override
    public Flowable observeByName(String str) {
        // The argument is bound once here, so every emission of the returned Flowable uses the
        // same value.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM media_categories WHERE category_id = ?", 1);
        if (str == null) {
            // With a null argument the clause becomes category_id = NULL, which SQL never treats
            // as true, so no row matches.
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        // When call returns null because no row matches, the Flowable emits nothing for that
        // change rather than a null item.
        return RxRoom.createFlowable(this.database, false, new String[]{"media_categories"}, new Callable() {
            @Override
            public ScanResult call() throws Exception {
                Cursor cursorQuery = DBUtil.query(MediaCategoryDaoImpl.this.database, roomSQLiteQueryAcquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category_name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "paths");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quick_scan_files");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "total_files");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "processed_files");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "classifier_status");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "files_scan_complete");
                    ScanResult scanResult = null;
                    // Only the first matching row is mapped; any further rows are ignored.
                    if (cursorQuery.moveToFirst()) {
                        ScanResult scanResult2 = new ScanResult(cursorQuery.getString(columnIndexOrThrow2), cursorQuery.getString(columnIndexOrThrow3));
                        scanResult2.version = cursorQuery.getLong(columnIndexOrThrow);
                        scanResult2.setFiles(DatabaseConverters.stringToList(cursorQuery.getString(columnIndexOrThrow4)));
                        scanResult2.setScannedFiles(cursorQuery.getInt(columnIndexOrThrow5));
                        scanResult2.setTotalFiles(cursorQuery.getInt(columnIndexOrThrow6));
                        scanResult2.setProcessedFiles(cursorQuery.getInt(columnIndexOrThrow7));
                        scanResult2.setDepth(cursorQuery.getInt(columnIndexOrThrow8));
                        scanResult2.setComplete(cursorQuery.getInt(columnIndexOrThrow9) != 0);
                        scanResult = scanResult2;
                    }
                    return scanResult;
                } finally {
                    cursorQuery.close();
                }
            }

            @Override
            protected void finalize() {
                roomSQLiteQueryAcquire.release();
            }
        });
    }

    @Override
    public List listAll() {
        // Blocking counterpart of observeAll: runs once on the caller's thread and releases the
        // query in the finally block.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM media_categories", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "paths");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quick_scan_files");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "total_files");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "processed_files");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "classifier_status");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "files_scan_complete");
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                ScanResult scanResult = new ScanResult(cursorQuery.getString(columnIndexOrThrow2), cursorQuery.getString(columnIndexOrThrow3));
                scanResult.version = cursorQuery.getLong(columnIndexOrThrow);
                scanResult.setFiles(DatabaseConverters.stringToList(cursorQuery.getString(columnIndexOrThrow4)));
                scanResult.setScannedFiles(cursorQuery.getInt(columnIndexOrThrow5));
                scanResult.setTotalFiles(cursorQuery.getInt(columnIndexOrThrow6));
                scanResult.setProcessedFiles(cursorQuery.getInt(columnIndexOrThrow7));
                scanResult.setDepth(cursorQuery.getInt(columnIndexOrThrow8));
                scanResult.setComplete(cursorQuery.getInt(columnIndexOrThrow9) != 0);
                arrayList.add(scanResult);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            // Released after the cursor closes, whether mapping returned or threw.
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public ScanResult findByName(String str) {
        // Blocking counterpart of observeByName; returns null when no row has this category_id,
        // which includes every call with a null argument.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM media_categories WHERE category_id = ?", 1);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "category_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "paths");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quick_scan_files");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "total_files");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "processed_files");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "classifier_status");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "files_scan_complete");
            ScanResult scanResult = null;
            // Only the first matching row is mapped.
            if (cursorQuery.moveToFirst()) {
                ScanResult scanResult2 = new ScanResult(cursorQuery.getString(columnIndexOrThrow2), cursorQuery.getString(columnIndexOrThrow3));
                scanResult2.version = cursorQuery.getLong(columnIndexOrThrow);
                scanResult2.setFiles(DatabaseConverters.stringToList(cursorQuery.getString(columnIndexOrThrow4)));
                scanResult2.setScannedFiles(cursorQuery.getInt(columnIndexOrThrow5));
                scanResult2.setTotalFiles(cursorQuery.getInt(columnIndexOrThrow6));
                scanResult2.setProcessedFiles(cursorQuery.getInt(columnIndexOrThrow7));
                scanResult2.setDepth(cursorQuery.getInt(columnIndexOrThrow8));
                scanResult2.setComplete(cursorQuery.getInt(columnIndexOrThrow9) != 0);
                scanResult = scanResult2;
            }
            return scanResult;
        } finally {
            cursorQuery.close();
            // Released after the cursor closes on every path.
            roomSQLiteQueryAcquire.release();
        }
    }
}
