package util.random.threadlocal

import util.random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** Random provider that pulls random values from the current calling thread's random number generator. */
class CurrentThreadRandom : RandomProvider() {
    /**
     * Fetched on each access because a ThreadLocalRandom must not be used from another thread.
     */
    override val random: Random get() = ThreadLocalRandom.current()
}
