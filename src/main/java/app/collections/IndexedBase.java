/*
 * Package-private abstract subclass of SizedBase with no members of its own.
 */
package app.collections;

abstract class IndexedBase extends SizedBase {
}
