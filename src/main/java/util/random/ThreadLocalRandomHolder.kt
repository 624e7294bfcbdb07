/*
 * Provides a Random read from a RandomThreadLocal on each access.
 */
package util.random

import java.util.Random

class ThreadLocalRandomHolder : RandomProvider() {
    private val randomHolder = RandomThreadLocal()

    override val random: Random get() = randomHolder.get()
}
