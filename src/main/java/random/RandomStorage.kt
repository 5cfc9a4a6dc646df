package random

import java.util.Random

/**
 * One java.util.Random per thread.
 */
class RandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
