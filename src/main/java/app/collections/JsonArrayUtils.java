/*
 * Public abstract subclass of JsonParent declaring no fields or methods.
 */
package app.collections;

public abstract class JsonArrayUtils extends JsonParent {
}
