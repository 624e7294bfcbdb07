/*
 * Base list that routes the final get() to itemAt() and the final size() to computeSize(), so
 * subclasses implement only those two abstract methods.
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class AbstractSizedList extends AbstractList implements List, KMappedMarker {
    protected AbstractSizedList() {
    }

    public abstract Object itemAt(int index);

    public abstract int computeSize();

    @Override
    public final Object get(int index) {
        return itemAt(index);
    }

    @Override
    public final Object remove(int index) {
        // AbstractList.remove(int) throws UnsupportedOperationException, and this override cannot
        // be replaced, so index removal is always rejected.
        return super.remove(index);
    }

    @Override
    public final int size() {
        return computeSize();
    }
}
