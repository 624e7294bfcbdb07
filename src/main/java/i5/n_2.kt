/*
 * Lazy holder with double-checked locking: value reads the volatile b once without a lock and
 * enters synchronized(e) only while b still holds the q_2 marker. After a successful run the
 * initializer is dropped; if it throws, b stays q_2 and the next access retries.
 */
package i5

import java.io.Serializable

internal class n_2<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    // Initializer, cleared once the value is computed
    private var a: (() -> T)? = initializer
    // Computed value, or the q_2 marker while not yet initialized
    @Volatile private var b: Any? = q_2
    /**
     * Locks on the supplied object, or on this instance when lock is null.
     */
    private val e = lock ?: this

    override val value: T
        get() {
            val v1 = b
            if (v1 !== q_2) {
                @Suppress("UNCHECKED_CAST")
                return v1 as T
            }

            return synchronized(e) {
                // Read again under the lock, because another thread may have finished initializing
                // while this one waited.
                val v2 = b
                if (v2 !== q_2) {
                    @Suppress("UNCHECKED_CAST") (v2 as T)
                } else {
                    val typedValue = a!!()
                    b = typedValue
                    // Cleared only after b is set, so a throwing initializer stays available for a
                    // retry.
                    a = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = b !== q_2

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Reading value forces initialization before the d_2 replacement is built.
     */
    private fun writeReplace(): Any = d_2(value)
}
