/*
 * Immutable event describing a change to a scan's file set, built only through the static
 * factories because the constructor is private. Each factory sets kind, passes its collection as
 * one of included or excluded, and passes null for the other.
 */
package app.scan2;

import java.util.Collection;
import java.util.Objects;

public class ScanEvent {
    public final int kind;

    public final Collection included, excluded;
    public final String reason;

    private ScanEvent(int kind, Collection included, Collection excluded, String reason) {
        this.kind = kind;

        this.included = included;
        this.excluded = excluded;
        this.reason = reason;
    }

    public static ScanEvent ofExcluded(Collection excluded, String reason){
        return new ScanEvent(3, null, excluded, reason);
    }

    public static ScanEvent ofIncluded(Collection included, String reason){
        return new ScanEvent(2, included, null, reason);
    }

    /**
     * Uses kind 2 like ofIncluded, so events from these two factories differ only in which
     * collection is non-null.
     */
    public static ScanEvent ofChanged(Collection excluded, String reason){
        return new ScanEvent(2, null, excluded, reason);
    }

    public static ScanEvent ofSkipped(Collection excluded, String reason){
        return new ScanEvent(4, null, excluded, reason);
    }

    public static ScanEvent ofPartial(Collection included, String reason){
        return new ScanEvent(1, included, null, reason);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScanEvent that = (ScanEvent) o;
        // Objects.equals keeps the comparison null-safe for the unset collection and for reason.
        return kind == that.kind && Objects.equals(included, that.included)
                && Objects.equals(excluded, that.excluded) && Objects.equals(reason, that.reason);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, included, excluded, reason);
    }
}
