package app.callback

/**
 * Reads the value stored under a key.
 */
typealias StringToValue = (String) -> Any?
