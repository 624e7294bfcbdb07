/*
 * Public abstract subclass of MapBase that declares no members itself.
 */
package app.collections;

public abstract class MappedBase extends MapBase {
}
