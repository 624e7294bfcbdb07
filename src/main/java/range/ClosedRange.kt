package range

/**
 * A range of values.
 */
interface ClosedRange<T : Comparable<T>> {
    /**
     * Both ends are inclusive; an empty range, with start above end, contains nothing.
     */
    operator fun contains(value: T): Boolean = value >= start && value <= endInclusive

    /**
     * The minimum value in the range.
     */
    val start: T

    /**
     * The maximum value in the range (inclusive).
     */
    val endInclusive: T

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    fun isEmpty(): Boolean = start > endInclusive
}
