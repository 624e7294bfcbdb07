/*
 * Read-only iterator that fetches elements lazily: hasNext() runs the subclass's computeNext(),
 * which must call setNext() with an element or endOfData() to stop. A fetched element stays cached
 * in the Ready state until next() hands it out and resets the state to NotReady. Repeated
 * hasNext() calls therefore compute each element only once.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class AbstractStateIterator implements Iterator, KMappedMarker {
    private State computeNext = State.NotReady;
    private Object value;

    protected abstract void computeNext();

    private final boolean tryToComputeNext() {
        // Failed stays set if computeNext() neither supplies an element nor ends the data, or if
        // it throws; any later hasNext() then throws.
        this.computeNext = State.Failed;
        this.computeNext();
        return this.computeNext == State.Ready;
    }

    // Stores the next element and marks it as ready
    protected final void setNext(Object nextValue) {
        this.value = nextValue;
        this.computeNext = State.Ready;
    }

    // Marks the iteration as finished
    protected final void endOfData() {
        this.computeNext = State.Done;
    }

    @Override
    public boolean hasNext() {
        boolean result;
        switch (this.computeNext) {
            case Done:
                result = false;
                break;
            case Ready:
                result = true;
                break;
            case Failed:
                throw new IllegalArgumentException("Failed requirement.");
            default:
                result = this.tryToComputeNext();
        }

        return result;
    }

    @Override
    public Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            this.computeNext = State.NotReady;
            return this.value;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
