/*
 * Package-private abstract subclass of CollectionBase with an empty body.
 */
package app.collections;

abstract class SizedBase extends CollectionBase {
}
