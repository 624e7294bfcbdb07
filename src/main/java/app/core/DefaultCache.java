/*
 * Final cache type that adds no members of its own to CacheBase.
 */
package app.core;

final public class DefaultCache extends CacheBase {
}
