package i5

import java.io.Serializable

/**
 * A discriminated union that encapsulates either a successful outcome with a value
 * or a failure with an exception.
 */
abstract class l_2 : Serializable {
    /**
     * Holds the exception of a failed outcome.
     */
    class b_2(
        @JvmField
        val a: Throwable
    ) : Serializable {
        /**
         * Two failures are equal only when their exceptions are equal.
         */
        override fun equals(other: Any?): Boolean = other is b_2 && a == other.a
        override fun hashCode(): Int = a.hashCode()
        override fun toString(): String = "Failure($a)"
    }
    companion object a_2 {

        // Returns the value unchanged as a result
        @JvmStatic
        fun a(value: Any?): Any? {
            // A successful value is not wrapped, so only failures carry the b_2 marker.
            return value
        }

        // Returns the exception of a failed result, or null
        @JvmStatic
        fun b(value: Any?): Throwable? =
            if (value is b_2) value.a else null

        // Whether the given result is a failure
        @JvmStatic
        fun c(o: Any?): Boolean = o is b_2
    }
}
