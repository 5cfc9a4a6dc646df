/*
 * Defines a Realm-stored workout routine that holds its own fields plus an ordered list of
 * RoutineExercise entries, and merges changes from a remote copy into itself. Merging runs inside
 * a Realm write through MutableRealm and re-links each entry to an Exercise already stored in that
 * realm. Equality and hashing compare routine content, not the storage key.
 */
package sp.repcount.database.model

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID

open class Routine : RealmObject {
    var id: String = UUID.randomUUID().toString()
    var primaryKey: String
        get() = id
        set(value) { id = value }

    @PrimaryKey
    var identity = UUID.randomUUID().toString()

    var order = -1

    private var placeholderType: String = PlaceholderType.BY_EXERCISE.type
    /**
     * Stored as a string; an unrecognised or missing value reads back as BY_EXERCISE.
     */
    var placeholderTypeEnum: PlaceholderType
        get() = PlaceholderType.fromType(placeholderType) ?: PlaceholderType.BY_EXERCISE
        set(value) { placeholderType = value.type }

    var name: String? = null
    var translationKey: String? = null
    var notes: String? = null
    var routineExerciseList = realmListOf<RoutineExercise>()
    var removed = false

    var userId: String? = null
    var lastModified: RealmInstant = RealmInstant.now()

    fun markRemoved() {
        removed = true
    }

    fun updateFromRemote(remote: Routine, targetRealm: MutableRealm) {
        notes = remote.notes
        translationKey = remote.translationKey
        order = remote.order
        name = remote.name
        lastModified = remote.lastModified
        placeholderTypeEnum = remote.placeholderTypeEnum

        // Removal only moves one way here: a remote routine that is not removed never clears a
        // local removed flag.
        if (remote.removed) {
            markRemoved()
        }

        // Copies each remote entry, linked to the local exercise with the same id
        for (re in remote.routineExerciseList) {
            // Entries whose exercise id matches no local Exercise are skipped, so the local list
            // can end up shorter than the remote one.
            val linkedExercise = targetRealm.query<sp.repcount.database.model.Exercise>("id == $0", re.exercise?.id)
                .find().firstOrNull() ?: continue

            routineExerciseList.add(RoutineExercise().apply {
                identity = re.identity
                numSets = re.numSets
                exercise = linkedExercise
                notes = re.notes
                numWarmupSets = re.numWarmupSets
                supersetId = re.supersetId
            })
        }
    }

    /**
     * Excludes identity, removed, userId and lastModified, so two rows with different primary keys
     * can be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Routine

        if (id != other.id) return false
        if (order != other.order) return false
        if (name != other.name) return false
        if (translationKey != other.translationKey) return false
        if (notes != other.notes) return false
        if (placeholderType != other.placeholderType) return false
        return routineExerciseList == other.routineExerciseList
    }

    /**
     * Hashes the same fields equals compares, keeping equal routines' hashes equal.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + order.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (translationKey?.hashCode() ?: 0)
        result = 31 * result + (notes?.hashCode() ?: 0)
        result = 31 * result + routineExerciseList.hashCode()
        result = 31 * result + placeholderType.hashCode()
        return result
    }
}
