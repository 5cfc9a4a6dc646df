package random2

import random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * A [RandomBase] that delegates all generation work to the calling thread's [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : RandomBase() {
    /** Delegates directly to [ThreadLocalRandom.nextInt] with the given bounds. */
    override fun nextInt2(from: Int, until: Int): Int {
        // ThreadLocalRandom requires from < until and throws IllegalArgumentException otherwise;
        // until is exclusive.
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    /** Delegates directly to [ThreadLocalRandom.nextLong] with the given bounds. */
    override fun nextLong2(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    /** Returns [ThreadLocalRandom.current] bound to the calling thread. */
    override fun asJavaRandom(): Random {
        // The returned instance belongs to the calling thread and should not be handed to other
        // threads.
        return ThreadLocalRandom.current()
    }
}
