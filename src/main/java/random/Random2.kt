/*
 * Abstract random generator in which subclasses supply nextInt and nextBits, and the ranged
 * nextInt and nextLong build bounded values from them. A power-of-two range takes bits directly,
 * and other positive ranges use rejection sampling so every value is equally likely. Ranges too
 * wide for the type keep drawing raw values until one lands inside. The Default companion lets
 * Random2 itself be used as a generator by forwarding every call to a handler from
 * ThrowableSuppressor.
 */
package random

import app.chart.util.ThrowableSuppressor
import java.io.Serializable

abstract class Random2 {

    public abstract fun nextInt(): Int

    open fun nextInt(until: Int): Int = nextInt(0, until)

    open fun nextInt(from: Int, until: Int): Int {
        RandomUtils.checkRangeBounds(from, until)

        // until - from can overflow: a range of exactly 2^31 values, such as from = Int.MIN_VALUE
        // and until = 0, gives n == Int.MIN_VALUE, which passes the power-of-two test below.
        val n = until - from

        return when {
            n > 0 || n == Int.MIN_VALUE -> {
                // (n and -n) keeps only the lowest set bit, so it equals n only for a power of
                // two: n = 8 gives 8 and takes bits directly, while n = 6 gives 2 and goes to
                // rejection.
                from + when {
                    (n and -n) == n -> nextBits(RandomUtils.fastLog2(n))
                    else -> {
                        var bits: Int
                        var v: Int

                        do {
                            // Shifting drops the sign to give a non-negative 31-bit value; the
                            // loop test overflows negative when bits lies in the final partial
                            // block of n values, and those draws are retried.
                            bits = nextInt() ushr 1
                            v = bits % n
                        } while (bits - v + (n - 1) < 0)

                        v
                    }
                }
            }
            // Range size overflowed: draw until the value falls inside the range
            else -> {
                var v: Int
                do {
                    v = nextInt()
                } while (!(from <= v && v < until))

                v
            }
        }
    }

    /**
     * The first draw fills the upper 32 bits and the second is added sign-extended.
     */
    open fun nextLong(): Long = (nextInt().toLong() shl 32) + nextInt()

    open fun nextLong(from: Long, until: Long): Long {
        RandomUtils.checkRangeBounds(from, until)

        val n = until - from

        return when {
            // Unlike the Int version, only n > 0 counts here, so n == Long.MIN_VALUE goes to the
            // draw-until-inside loop.
            n > 0 -> {
                from + when {
                    (n and -n) == n -> {
                        // A power of two has exactly one non-zero 32-bit half: n = 2^40 gives nLow
                        // = 0 and nHigh = 256, so the high bits come from nextBits and the low 32
                        // bits from a full masked nextInt.
                        val nLow = n.toInt()
                        val nHigh = (n ushr 32).toInt()

                        when {
                            nLow != 0 -> nextBits(RandomUtils.fastLog2(nLow)).toLong() and 0xffffffffL
                            // nHigh == 1 means n = 2^32, which one unsigned 32-bit draw covers
                            // exactly.
                            nHigh == 1 -> nextInt().toLong() and 0xffffffffL
                            else -> (nextBits(RandomUtils.fastLog2(nHigh)).toLong() shl 32) + (nextInt().toLong() and 0xffffffffL)
                        }
                    }
                    else -> {
                        var bits: Long
                        var v: Long

                        do {
                            // This uses the same rejection as the Int path, but on 63-bit
                            // non-negative values.
                            bits = nextLong() ushr 1
                            v = bits % n
                        } while (bits - v + (n - 1) < 0)

                        v
                    }
                }
            }
            else -> {
                var v: Long
                do {
                    v = nextLong()
                } while (!(from <= v && v < until))

                v
            }
        }
    }

    abstract fun nextBits(bitCount: Int): Int

    /**
     * Every method, ranged ones included, delegates to defaultImpl instead of using the algorithms
     * above.
     */
    companion object Default : Random2(), Serializable {
        private val defaultImpl = ThrowableSuppressor.instance.newHandler()

        override fun nextInt(): Int = defaultImpl.nextInt()

        override fun nextInt(until: Int): Int = defaultImpl.nextInt(until)

        override fun nextInt(from: Int, until: Int): Int = defaultImpl.nextInt(from, until)

        override fun nextLong(): Long = defaultImpl.nextLong()

        override fun nextLong(from: Long, until: Long): Long = defaultImpl.nextLong(from, until)

        override fun nextBits(bitCount: Int): Int = defaultImpl.nextBits(bitCount)
    }
}
