/*
 * Holds one query parameter as a name and a string value, with equality based on both.
 */
package net.jalvovia

/**
 * Represents a single URL query parameter.
 *
 * Example:
 *   /products?id=123&page=1
 *              ^^^^^^^^^^^^
 */
class QueryParam(
    val name: String,
    val value: String,
) {
    /**
     * Long values are stored as their decimal string, so QueryParam("id", 123L) equals
     * QueryParam("id", "123").
     */
    constructor(name: String, value: Long) : this(name, value.toString())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is QueryParam
                && name == other.name
                && value == other.value
    }

    override fun hashCode(): Int {
        // Combines both fields so that equal params hash alike, matching equals.
        return 31 * name.hashCode() + value.hashCode()
    }

    override fun toString(): String {
        return "Query(name=$name, value=$value)"
    }
}
