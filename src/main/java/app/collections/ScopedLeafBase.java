/*
 * Package-private abstract subclass of ScopedBase with an empty body.
 */
package app.collections;

abstract class ScopedLeafBase extends ScopedBase {
}
