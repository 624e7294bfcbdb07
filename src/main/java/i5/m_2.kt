package i5

/**
 * Creates an instance of the failure marker [l_2.b_2] holding the [Throwable] exception.
 *
 * @suppress **This an internal API and should not be used from general code.**
 */
internal inline fun a(exception: Throwable): Any =
    l_2.b_2(exception)

// Throws the exception held by a failed result
@PublishedApi
internal inline fun Any?.b() {
    // Values that are not failure markers pass through without effect.
    if (this is l_2.b_2) throw a
}
