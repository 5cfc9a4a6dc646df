package random

import java.util.Random

/**
 * A [Random2] over a java.util.Random, given by getRandom or, under its other name, asJavaRandom;
 * a subclass overrides one of the two. Ranged draws go through nextInt2 and nextLong2.
 */
abstract class RandomBase : Random2() {
    open fun getRandom(): Random = asJavaRandom()

    open fun asJavaRandom(): Random = getRandom()

    open fun nextInt2(from: Int, until: Int): Int = super.nextInt(from, until)

    open fun nextLong2(from: Long, until: Long): Long = super.nextLong(from, until)

    override fun nextBits(bitCount: Int): Int = RandomUtils.takeUpperBits(getRandom().nextInt(), bitCount)

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextInt(until: Int): Int = getRandom().nextInt(until)

    override fun nextInt(from: Int, until: Int): Int = nextInt2(from, until)

    override fun nextLong(): Long = getRandom().nextLong()

    override fun nextLong(from: Long, until: Long): Long = nextLong2(from, until)
}
