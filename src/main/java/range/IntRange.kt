/*
 * Closed Int range with step 1 whose bounds, membership and emptiness all read the progression's
 * first and last.
 */
package range

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {
    override operator fun contains(value: Int): Boolean = first <= value && value <= last

    override val start: Int get() = first
    override val endInclusive: Int get() = last

    override fun isEmpty(): Boolean = first > last

    /**
     * Every empty range equals every other empty range whatever its bounds, so 5..1 equals 1..0
     * and EMPTY.
     */
    override fun equals(other: Any?): Boolean =
            other is IntRange && (isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last)

    /**
     * All empty ranges hash to -1, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "${first}..${last}"

    public companion object {
        /**
         * An empty range of values of type Int.
         */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
