package random

/**
 * Range checks and bit helpers of the random generators.
 */
object RandomUtils {
    fun checkRangeBounds(from: Int, until: Int) = require(until > from) { "Random range is empty: [$from, $until)." }

    fun checkRangeBounds(from: Long, until: Long) = require(until > from) { "Random range is empty: [$from, $until)." }

    /** The index of the highest set bit: 3 for 8 to 15. */
    fun fastLog2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)

    /** The highest bitCount bits of bits, as a number from 0 to 2^bitCount - 1. */
    fun takeUpperBits(bits: Int, bitCount: Int): Int = (bits ushr (32 - bitCount)) and (-bitCount shr 31)
}
