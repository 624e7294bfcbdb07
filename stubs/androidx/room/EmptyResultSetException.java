// Stand-in for Room's EmptyResultSetException (room-rxjava2), which no registry here serves.
package androidx.room;

/** A query that must return a row returned none. */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
