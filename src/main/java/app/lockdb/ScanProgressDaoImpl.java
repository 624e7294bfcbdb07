/*
 * Persists a single scan progress record in the scan_progress table through Room. Every read
 * selects the row whose _id is 1, so they only see a ScanProgress inserted with version 1 or one
 * whose generated id comes out as 1. Inserts replace any conflicting row, and clear empties the
 * table, after which every read finds no row. Reads come as a blocking get, a Maybe from getSingle
 * and two Flowables that Room re-runs whenever the table changes, one for the whole record and one
 * for just its status.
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

import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import app.scan2.ScanProgress;

/**
 * Field to column mapping: version to _id, status to scan_status, progress to scan_progress, total
 * to scan_total, lastUpdated to start_timestamp, userState to state_set_by_user and fsScanComplete
 * to file_system_scan_complete.
 */
public final class ScanProgressDaoImpl implements ScanProgressDao {
    private final RoomDatabase database;

    /**
     * Writes with INSERT OR REPLACE, so a record that conflicts with the stored one overwrites it.
     */
    private final EntityInsertionAdapter insertAdapter;

    private final SharedSQLiteStatement updateStatusStatement;

    /**
     * Reused by clear through acquire and release.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public ScanProgressDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter(roomDatabase) {
            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, ScanProgress scanProgress) {
                // Version 0 becomes NULL through nullif(?, 0) and is not stored as _id 0; since
                // the reads match only _id 1, version 1 writes the row they return.
                supportSQLiteStatement.bindLong(1, scanProgress.version);
                supportSQLiteStatement.bindLong(2, (long) scanProgress.getStatus());
                supportSQLiteStatement.bindLong(3, (long) scanProgress.getProgress());
                supportSQLiteStatement.bindLong(4, (long) scanProgress.getTotal());
                // The lastUpdated value goes into start_timestamp as a long.
                supportSQLiteStatement.bindLong(5, scanProgress.getLastUpdated());
                // Both flags are stored as 1 for true and 0 for false.
                supportSQLiteStatement.bindLong(6, scanProgress.isUserState() ? 1 : 0);
                supportSQLiteStatement.bindLong(7, scanProgress.isFsScanComplete() ? 1 : 0);
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
                // The cast throws ClassCastException for anything that is not a ScanProgress,
                // leaving the caller's transaction uncommitted.
                bindEntity(supportSQLiteStatement, (ScanProgress) entity);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `scan_progress` (`_id`,`scan_status`,`scan_progress`,`scan_total`,`start_timestamp`,`state_set_by_user`,`file_system_scan_complete`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        this.updateStatusStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE scan_progress SET scan_status = ? WHERE _id = 1;";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every row, including the _id 1 row that all reads depend on.
                return "DELETE FROM scan_progress";
            }
        };
    }

    @Override
    public void clear() {
        // Room's guard that throws if this blocking call is made while a suspending transaction is
        // active.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful ran, then hands the statement back for
            // reuse.
            this.database.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }

    @Override
    public void insert(ScanProgress scanProgress) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Runs inside one transaction, so an exception leaves the table unchanged.
            this.insertAdapter.insert(scanProgress);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Flowable getFlowable() {
        // Bound once and reused by every re-run of the callable; it is released only in finalize.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM scan_progress WHERE _id = 1;", 0);
        // Re-run on every change to scan_progress; a missing row makes call return null, which
        // produces no emission rather than a null item.
        return RxRoom.createFlowable(this.database, false, new String[]{"scan_progress"}, new Callable() {
            @Override
            public ScanProgress call() throws Exception {
                Cursor cursorQuery = DBUtil.query(ScanProgressDaoImpl.this.database, roomSQLiteQueryAcquire, false, null);
                try {
                    // Columns are looked up by name; a missing one throws
                    // IllegalArgumentException.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "scan_status");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "scan_progress");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "scan_total");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "start_timestamp");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "state_set_by_user");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "file_system_scan_complete");
                    ScanProgress scanProgress = null;
                    if (cursorQuery.moveToFirst()) {
                        ScanProgress scanProgress2 = new ScanProgress();
                        scanProgress2.version = cursorQuery.getLong(columnIndexOrThrow);
                        scanProgress2.setStatus(cursorQuery.getInt(columnIndexOrThrow2));
                        scanProgress2.setProgress(cursorQuery.getInt(columnIndexOrThrow3));
                        scanProgress2.setTotal(cursorQuery.getInt(columnIndexOrThrow4));
                        scanProgress2.setLastUpdated(cursorQuery.getLong(columnIndexOrThrow5));
                        // z starts true and is cleared only when the stored flag is 0, so any
                        // nonzero value reads as true.
                        boolean z = true;
                        scanProgress2.setUserState(cursorQuery.getInt(columnIndexOrThrow6) != 0);
                        if (cursorQuery.getInt(columnIndexOrThrow7) == 0) {
                            z = false;
                        }
                        scanProgress2.setFsScanComplete(z);
                        scanProgress = scanProgress2;
                    }
                    return scanProgress;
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
    public Flowable getStatusFlowable() {
        // Only scan_status is selected, so the value sits at column index 0.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT scan_status FROM scan_progress WHERE _id = 1;", 0);
        return RxRoom.createFlowable(this.database, false, new String[]{"scan_progress"}, new Callable() {
            @Override
            public Integer call() throws Exception {
                Cursor cursorQuery = DBUtil.query(ScanProgressDaoImpl.this.database, roomSQLiteQueryAcquire, false, null);
                try {
                    // Returns the status when the row exists and the column is not NULL, otherwise
                    // null, which leaves the Flowable silent; after clear, no status is emitted
                    // until a row with _id 1 is inserted again.
                    if (cursorQuery.moveToFirst()) {
                        if (!cursorQuery.isNull(0)) {
                            return Integer.valueOf(cursorQuery.getInt(0));
                        }
                    }
                    return null;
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
    public ScanProgress get() {
        // Blocking read on the caller's thread; returns null when no row with _id 1 exists.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM scan_progress WHERE _id = 1;", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "scan_status");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "scan_progress");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "scan_total");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "start_timestamp");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "state_set_by_user");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "file_system_scan_complete");
            ScanProgress scanProgress = null;
            if (cursorQuery.moveToFirst()) {
                ScanProgress scanProgress2 = new ScanProgress();
                scanProgress2.version = cursorQuery.getLong(columnIndexOrThrow);
                scanProgress2.setStatus(cursorQuery.getInt(columnIndexOrThrow2));
                scanProgress2.setProgress(cursorQuery.getInt(columnIndexOrThrow3));
                scanProgress2.setTotal(cursorQuery.getInt(columnIndexOrThrow4));
                scanProgress2.setLastUpdated(cursorQuery.getLong(columnIndexOrThrow5));
                // z starts false and is set only for a nonzero stored flag.
                boolean z = false;
                scanProgress2.setUserState(cursorQuery.getInt(columnIndexOrThrow6) != 0);
                if (cursorQuery.getInt(columnIndexOrThrow7) != 0) {
                    z = true;
                }
                scanProgress2.setFsScanComplete(z);
                scanProgress = scanProgress2;
            }
            return scanProgress;
        } finally {
            cursorQuery.close();
            // Released after the cursor closes, on both the return and the exception path.
            roomSQLiteQueryAcquire.release();
        }
    }

    /**
     * One-shot query wrapped by Maybe.fromCallable. Unlike the other blocking reads there is no transaction
     * assert, since the callable runs when subscribed. The query is released in finalize, not
     * after the call.
     */
    @Override
    public Maybe getSingle() {
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM scan_progress WHERE _id = 1;", 0);
        // A null from call completes the Maybe empty, while a found row completes it with one
        // ScanProgress; the query runs again on each subscription.
        return Maybe.fromCallable(new Callable() {
            @Override
            public ScanProgress call() throws Exception {
                Cursor cursorQuery = DBUtil.query(ScanProgressDaoImpl.this.database, roomSQLiteQueryAcquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "scan_status");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "scan_progress");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "scan_total");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "start_timestamp");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "state_set_by_user");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "file_system_scan_complete");
                    ScanProgress scanProgress = null;
                    // Only the first row is mapped; with no row the result stays null.
                    if (cursorQuery.moveToFirst()) {
                        ScanProgress scanProgress2 = new ScanProgress();
                        scanProgress2.version = cursorQuery.getLong(columnIndexOrThrow);
                        scanProgress2.setStatus(cursorQuery.getInt(columnIndexOrThrow2));
                        scanProgress2.setProgress(cursorQuery.getInt(columnIndexOrThrow3));
                        scanProgress2.setTotal(cursorQuery.getInt(columnIndexOrThrow4));
                        scanProgress2.setLastUpdated(cursorQuery.getLong(columnIndexOrThrow5));
                        boolean z = true;
                        scanProgress2.setUserState(cursorQuery.getInt(columnIndexOrThrow6) != 0);
                        if (cursorQuery.getInt(columnIndexOrThrow7) == 0) {
                            z = false;
                        }
                        scanProgress2.setFsScanComplete(z);
                        scanProgress = scanProgress2;
                    }
                    return scanProgress;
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
}
