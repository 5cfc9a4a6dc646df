/*
 * Represents a 128-bit unsigned integer as two 64-bit halves and converts it to and from decimal
 * text. The arithmetic helpers work in base 2^32 digits, so every partial product and partial
 * dividend fits in a ULong. parse builds the value nine decimal digits at a time by multiplying by
 * 10^9 and adding, and checks each step for overflow by dividing back. toString reverses this by
 * repeatedly dividing by 10^9 and collecting the remainders.
 */
package numeric.unsigned

class UnsignedInt128(
    val high: ULong,
    val low: ULong
): Comparable<UnsignedInt128> {
    /**
     * Orders by the high half and falls back to the low half only on a tie, which matches numeric
     * order.
     */
    override fun compareTo(other: UnsignedInt128): Int {
        var result = high.compareTo(other.high)

        if (result == 0) {
            result = low.compareTo(other.low)
        }

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as UnsignedInt128

        if (high != other.high) return false
        return low == other.low
    }

    override fun hashCode(): Int {
        return high.hashCode() * 31 + low.hashCode()
    }

    /**
     * Returns a string of decimal digits encoding of this number.
     */
    override fun toString(): String {
        // Chunks come out least significant first, so each is inserted at the front; the builder
        // is created only once a second chunk exists.
        var ret: StringBuilder? = null

        var number = this

        while (true) {
            // Each remainder is below 10^9, so it holds at most nine decimal digits.
            val (revQuotient, rev) = divide(number, 1000000000u)
            number = revQuotient

            var revString = rev.toString()

            if (number == zero) {
                if (ret != null) {
                    ret.insert(0, revString)
                    return ret.toString()
                } else {
                    return revString
                }
            } else {
                if (ret == null) {
                    ret = StringBuilder(38)
                }

                ret.insert(0, revString)

                // Every chunk except the most significant is left-padded to nine digits. For
                // 1000000005, the first division gives quotient 1 and remainder 5, producing
                // "000000005", and then "1" is prepended.
                val pad = "0".repeat(9 - revString.length)
                ret.insert(0, pad)
            }
        }
    }

    companion object {
        private val zero = UnsignedInt128(0u, 0u)

        private data class DivisionResult(val quotient: UnsignedInt128, val remainder: UInt)

        /**
         * Sums modulo 2^128. The low halves wrap, and a result below a.low signals a carry: for
         * example, low (2^64−1) + 1 gives 0 and bumps high. Overflow of high wraps silently.
         */
        private fun add(a: UnsignedInt128, b: UnsignedInt128): UnsignedInt128 {
            var high = a.high + b.high
            val low = a.low + b.low

            if (low.compareTo(a.low) < 0) {
                // Carry.
                ++high
            }

            return UnsignedInt128(
                high = high,
                low = low,
            )
        }

        /**
         * v must be non-zero. Each step joins the previous remainder, which is below divisor and
         * so under 2^32, with the next 32-bit digit, keeping num under 2^64.
         */
        private fun divide(u: UnsignedInt128, v: UInt): DivisionResult {
            if (u.high == 0uL && u.low == 0uL) {
                return DivisionResult(zero, 0u)
            }

            // Input on base 2^32.
            val n3 = u.high shr 32
            val n2 = u.high and 0xffffffffu
            val n1 = u.low shr 32
            val n0 = u.low and 0xffffffffu
            val divisor = v.toULong()

            // Long division, one base 2^32 digit at a time.
            val q3 = (n3 / divisor) and 0xffffffffu
            var num = ((n3 % divisor) shl 32) + n2
            val q2 = (num / divisor) and 0xffffffffu
            num = ((num % divisor) shl 32) + n1
            val q1 = (num / divisor) and 0xffffffffu
            num = ((num % divisor) shl 32) + n0
            val q0 = (num / divisor) and 0xffffffffu

            // Join quotients.
            val res_high = (q3 shl 32) + q2
            val res_low = (q1 shl 32) + q0

            // num is left holding the last partial dividend, so its remainder by divisor is the
            // remainder of the whole division.
            return DivisionResult(
                quotient = UnsignedInt128(
                    high = res_high,
                    low = res_low,
                ),
                remainder = (num % divisor).toUInt(),
            )
        }

        /**
         * Each 32-bit digit times b plus the carry is at most (2^32−1)^2 + (2^32−1), which is
         * below 2^64, so no step overflows. The carry out of the top digit is dropped, giving the
         * product modulo 2^128.
         */
        private fun multiplyByInt(a: UnsignedInt128, b: UInt): UnsignedInt128 {
            val a4 = a.high shr 32
            val a3 = a.high and 0xffffffffu
            val a2 = a.low shr 32
            val a1 = a.low and 0xffffffffu
            val b1 = b.toULong()

            var carry: ULong
            var tmp = a1 * b1
            val r1 = tmp and 0xffffffffu

            carry = tmp shr 32
            tmp = a2 * b1 + carry
            val r2 = tmp and 0xffffffffu

            carry = tmp shr 32
            tmp = a3 * b1 + carry
            val r3 = tmp and 0xffffffffu

            carry = tmp shr 32
            tmp = a4 * b1 + carry
            val r4 = tmp and 0xffffffffu

            return UnsignedInt128(
                high = (r4 shl 32) + r3,
                low = (r2 shl 32) + r1,
            )
        }

        /**
         * Expects decimal digits only. An empty string fails require, and a chunk that toUInt
         * cannot read throws NumberFormatException.
         */
        fun parse(startString: String): UnsignedInt128 {
            require(startString.length > 0)

            var string = startString

            if (string[0] == '0') {
                if (string.length == 1) {
                    // A single zero character, that's zero.
                    return zero
                }

                // Trim all the leading zeros.
                string = string.replace("^0+".toRegex(), "")

                if (string.length == 0) {
                    // Just zeros, that's zero.
                    return zero
                }
            }

            var number = zero

            while (string.length > 0) {
                // The shorter, most significant chunk goes first, then chunks of 9 digits.
                val leftOver = string.length % 9
                val numDigits = if (leftOver > 0) leftOver else 9

                val substr = string.substring(0, numDigits)
                val digit = substr.toUInt()
                val product = multiplyByInt(number, 1000000000u)
                val nextNumber = add(product, UnsignedInt128(0u, digit.toULong()))

                // Check integer overflow.
                require(divide(product, 1000000000u).quotient == number && nextNumber >= product)

                string = string.substring(numDigits)
                number = nextNumber
            }

            return number
        }
    }
}
