/*
 * Abstract consumer of sequences: collect passes a sequence's iterator and a resume handle to
 * collectIterator, then reports either the suspension marker or completion.
 */
package app.flow;

import app.async.ResumeHandle;
import app.core.Done;
import app.suspension.SuspendMarkers;

import java.util.Iterator;

public abstract class SequenceCollector {
    public abstract Object emit(final Object value, final ResumeHandle handle);

    public abstract Object collectIterator(final Iterator iterator, final ResumeHandle handle);
    
    public final Object collect(final Sequence sequence, final ResumeHandle handle) {
        // Any result other than the suspension marker becomes Done.INSTANCE, so other values
        // returned by collectIterator are dropped.
        return (collectIterator(sequence.iterator(), handle) == SuspendMarkers.suspended()) ? SuspendMarkers.suspended() : Done.INSTANCE;
    }
}
