package i5

/**
 * Represents a version of a component consisting of a major, minor and patch number.
 * Each of the components must be in the range of [0;255]
 */
class e_2(
    private val a: Int,
    private val b: Int,
    private val e: Int
) : Comparable<e_2> {

    /**
     * Packs the components into one number, e.g. 1.2.3 gives (1 shl 16) + (2 shl 8) + 3 = 66051.
     */
    private val h: Int = b(a, b, e)

    // Packs the three components into a single comparable number
    private fun b(major: Int, minor: Int, patch: Int): Int {
        // Each component must fit one byte so the packed fields never overlap and ordering stays
        // correct.
        return if (major !in 0..255 || minor !in 0..255 || patch !in 0..255) {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        } else {
            (major shl 16) + (minor shl 8) + patch
        }
    }


    companion object a_2 {
        @JvmField
        val j: e_2 = f_2.a()
    }

    override fun compareTo(other: e_2): Int {
        // Subtraction cannot overflow because the packed values stay within 0..0xFFFFFF.
        return h - other.h
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val other = other as? e_2 ?: return false
        // Equality uses the packed value, consistent with compareTo and hashCode.
        return this.h == other.h
    }

    override fun hashCode(): Int {
        return this.h
    }

    override fun toString(): String = "$a.$b.$e"
}
