package app.callback

/**
 * An action with no argument that may give back a value.
 */
fun interface Action2 {
    /**
     * A null result is allowed; callers that need no value can ignore it.
     */
    operator fun invoke(): Any?
}
