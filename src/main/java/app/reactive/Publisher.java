/*
 * A source that takes a Subscriber through its one subscribe method.
 */
package app.reactive;

public interface Publisher {
    void subscribe(Subscriber subscriber);
}
