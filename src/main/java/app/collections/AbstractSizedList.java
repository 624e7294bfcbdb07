package app.collections;

import java.util.AbstractList;
import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class AbstractSizedList extends AbstractList implements List, KMappedMarker {
    protected AbstractSizedList() {
    }

    public abstract Object itemAt(int index);

    public abstract int computeSize();

    /**
     * Final, so subclasses supply only itemAt and computeSize.
     */
    @Override
    public final Object remove(int index) {
        return itemAt(index);
    }

    /**
     * Calls computeSize every time, and subclasses cannot override it.
     */
    @Override
    public final int size() {
        return computeSize();
    }
}
