package range

import app.collections.LongIterator
import progression.getProgressionLastElement

public abstract class LongProgression(start: Long, endInclusive: Long, step: Long): Iterable<Long> {
    init {
        if (step == 0L) throw IllegalArgumentException("Step must be non-zero.")
        // Long.MIN_VALUE has no positive counterpart, so negating it would overflow.
        if (step == Long.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    val first: Long = start
    /**
     * The last element in the progression, excluding any irrelevant values outside the bounds.
     */
    val last: Long = getProgressionLastElement(start, endInclusive, step)

    /**
     * The increment of the progression.
     */
    val step: Long = step

    /**
     * Iteration stops at the adjusted last, not at endInclusive.
     */
    override fun iterator(): LongIterator = LongProgressionIterator(first, last, step)

    public companion object {
    }
}
