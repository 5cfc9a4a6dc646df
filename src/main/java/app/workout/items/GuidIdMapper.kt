/*
 * Assigns each guid a random Long on its first request and returns that stored value on every
 * later call, also keeping a reverse map.
 */
package app.workout.items

import kotlin.random.Random

class GuidIdMapper {
    private val guidToIdMap = HashMap<String,Long>()
    private val idToGuidMap = HashMap<Long, String>()

    fun getIdForGuid(guid: String): Long {
        if (!guidToIdMap.containsKey(guid)) {
            val id = Random.nextLong()

            guidToIdMap[guid] = id
            idToGuidMap[id] = guid
        }

        return guidToIdMap[guid]!!
    }
}
