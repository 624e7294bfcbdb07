package util.random

import platform.Platforms
import java.io.Serializable

/**
 * A source of random numbers.
 */
public abstract class RandomSource {
    /** Generate a [Int] random number. */
    public abstract fun nextInt(): Int

    /** Generate a [Int] random number bounded by [until]. */
    public abstract fun nextInt(until: Int): Int

    /** The default instance, delegating to the platform's default random source. */
    companion object DefaultRandom : RandomSource(), Serializable {
        /**
         * Resolved once when the companion is initialised; every call delegates to it.
         */
        private val default: RandomSource = Platforms.implementations.defaultRandom()

        // Serialized as a proxy that resolves back to this singleton.
        private fun writeReplace(): Any = SerializedDefaultRandom

        override fun nextInt(): Int {
            return default.nextInt()
        }

        override fun nextInt(until: Int): Int {
            return default.nextInt(until)
        }

        /**
         * Serialized form carries no state; it exists only to resolve back to the singleton.
         */
        private object SerializedDefaultRandom : Serializable {
            private const val serialVersionUID = 0L

            /**
             * Swaps the deserialized proxy for DefaultRandom, so only one default instance ever
             * exists.
             */
            private fun readResolve(): Any = DefaultRandom
        }
    }
}
