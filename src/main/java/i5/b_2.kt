/*
 * Hands a second throwable to p5.b_2.a.a unless it is the receiver itself.
 */
package i5

internal inline fun Throwable.a(exception: Throwable) {
    if (this !== exception) {
        p5.b_2.a.a(this, exception)
    }
}
