/*
 * A RandomBase whose backing Random is whatever its own RandomStorage returns on each call.
 */
package random

import java.util.Random

class StoredRandom : RandomBase() {
    private val implStorage = RandomStorage()

    override fun getRandom(): Random {
        return implStorage.get()
    }
}
