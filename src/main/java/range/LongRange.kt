/*
 * Closed Long range with step 1 built on LongProgression, which computes last, so membership,
 * emptiness and equality all use first and last.
 */
package range

public class LongRange(start: Long, endInclusive: Long) : LongProgression(start, endInclusive, 1), ClosedRange<Long> {

    override fun contains(value: Long): Boolean = first <= value && value <= last

    override val start: Long get() = first
    override val endInclusive: Long get() = last

    override fun isEmpty(): Boolean = first > last

    /**
     * Empty ranges compare equal whatever their bounds, so LongRange(3, 2) equals EMPTY.
     */
    override fun equals(other: Any?): Boolean =
            other is LongRange && (isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last)

    /**
     * Folds each 64-bit bound into 32 bits by xoring its high half into its low half before
     * combining them, and every empty range gives -1.
     */
    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31  * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()

    override fun toString(): String = "$first..$last"

    public companion object {
        /**
         * An empty range of values of type Long.
         */
        val EMPTY: LongRange = LongRange(1, 0)
    }
}
