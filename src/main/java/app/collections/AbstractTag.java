/*
 * Empty package-private abstract class with no members or behaviour.
 */
package app.collections;

abstract class AbstractTag {
}
