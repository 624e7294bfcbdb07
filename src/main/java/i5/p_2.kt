package i5

abstract class p_2 : Comparable<p_2> {
    companion object a_2 {
        // Returns the raw value unchanged
        @JvmStatic
        fun a(l: Long): Long {
            // Returns the argument unchanged; no conversion is applied.
            return l
        }
    }
}
