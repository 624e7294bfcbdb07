/*
 * Public abstract subclass of ConcurrentParent that declares no members itself.
 */
package app.collections;

public abstract class ConcurrentBase extends ConcurrentParent {
}
