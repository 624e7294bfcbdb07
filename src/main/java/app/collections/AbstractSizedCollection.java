/*
 * Base collection whose final size() delegates to computeSize(), so subclasses supply the count
 * and inherit everything else from AbstractCollection.
 */
package app.collections;

import java.util.AbstractCollection;
import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class AbstractSizedCollection extends AbstractCollection implements Collection, KMappedMarker {
    protected AbstractSizedCollection() {}

    public abstract int computeSize();

    @Override
    public final int size() {
        return computeSize();
    }
}
