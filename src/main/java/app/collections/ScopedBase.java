/*
 * Package-private abstract subclass of ScopeParent with an empty body.
 */
package app.collections;

abstract class ScopedBase extends ScopeParent {
}
