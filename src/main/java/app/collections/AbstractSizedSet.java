/*
 * Base set whose final size() delegates to computeSize(); all other set behaviour comes from
 * AbstractSet.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Set;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class AbstractSizedSet extends AbstractSet implements Set, KMappedMarker {
    protected AbstractSizedSet() {
    }

    public abstract int computeSize();

    @Override
    public final int size() {
        return computeSize();
    }
}
