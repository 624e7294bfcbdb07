/*
 * Sequence that can also hand back a sub-sequence for an integer index.
 */
package app.flow;

public interface IndexedSequence extends Sequence {
    Sequence get(int index);
}
