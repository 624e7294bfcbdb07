/*
 * Public abstract subclass of IndexedBase that adds no fields or methods.
 */
package app.collections;

public abstract class ReadOnlyView extends IndexedBase {
}
