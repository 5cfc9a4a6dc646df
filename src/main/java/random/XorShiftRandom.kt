/*
 * Supplies the two abstract Random2 methods, so every ranged draw inherited from Random2 runs on
 * this nextInt.
 */
package random

import java.io.Serializable

/**
 * Xorshift generator over five 32-bit words, combined with a Weyl sequence counter.
 */
class XorShiftRandom(x: Int, y: Int, z: Int,
                     w: Int, v: Int, addend: Int) : Random2(), Serializable {
    /**
     * v = seed1.inv() while x = seed1, so one of them is always non-zero: seed1 = 0 gives v = -1
     * and passes the check.
     */
    constructor(seed1: Int, seed2: Int) : this(seed1, seed2, 0, 0, seed1.inv(), (seed1 shl 10) xor (seed2 ushr 4))

    private var x = x
    private var y = y
    private var z = z
    private var w = w
    private var v = v
    private var addend: Int = addend

    init {
        require((x or y or z or w or v) != 0) {
            "Initial state must have at least one non-zero element."
        }
        // The state advances 64 steps before the first caller's draw.
        for (i in 0 until 64) {
            nextInt()
        }
    }


    override fun nextBits(bitCount: Int): Int {
        return RandomUtils.takeUpperBits(nextInt(), bitCount)
    }

    override fun nextInt(): Int {
        val t = x xor (x ushr 2)
        x = y
        y = z
        z = w
        w = v
        v = (v xor (v shl 4)) xor (t xor (t shl 1))
        // This counter wraps on Int overflow, and the output adds it to v.
        addend += 362437
        return v + addend
    }

    private companion object
}
