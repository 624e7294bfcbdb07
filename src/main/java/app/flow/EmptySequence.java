/*
 * Singleton sequence with no elements: iterating yields nothing, and indexing returns the same
 * empty instance.
 */
package app.flow;

import app.iteration.NoElementIterator;

import java.util.Iterator;

final class EmptySequence implements Sequence, IndexedSequence {
    public static final EmptySequence INSTANCE;
    
    static {
        INSTANCE = new EmptySequence();
    }
    
    private EmptySequence() {
    }
    
    /**
     * Any index, negative or large, returns the shared instance instead of throwing.
     */
    @Override
    public final EmptySequence get(final int n) {
        return EmptySequence.INSTANCE;
    }
    
    @Override
    public Iterator iterator() {
        return NoElementIterator.INSTANCE;
    }
}
