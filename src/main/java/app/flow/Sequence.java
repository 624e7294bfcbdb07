package app.flow;

import java.util.Iterator;

/**
 * Minimal contract for anything that supplies a raw, untyped iterator.
 */
public interface Sequence {
    Iterator iterator();
}
