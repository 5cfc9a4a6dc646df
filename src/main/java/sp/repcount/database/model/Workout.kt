/*
 * Realm-stored workout record holding start and end times, notes, weight, owner, placeholder mode,
 * an ordered list of sets, and optional links to a routine and a template workout. Each new
 * instance draws two random UUID strings: identity is the primary key, while id stays private and
 * is read or replaced through idValue. Deletion is a flag set by markRemoved.
 */
package sp.repcount.database.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import java.util.UUID

class Workout : RealmObject {
    /**
     * Generated fresh on every construction, so two new instances differ here unless idValue is
     * assigned.
     */
    private var id: String = UUID.randomUUID().toString()

    @PrimaryKey
    var identity: String = UUID.randomUUID().toString()

    var start: RealmInstant = RealmInstant.now()

    var title: String? = null

    var end: RealmInstant? = null

    var notes: String? = null

    var weight: Float? = null

    var weightUnit: String? = null

    var userId: String? = null

    var placeholderType: String = PlaceholderType.BY_EXERCISE.type

    var workoutSetList: RealmList<WorkoutSet> = realmListOf()

    var routine: Routine? = null

    /**
     * Points at another Workout of the same type, so a template can itself reference a template.
     */
    var template: Workout? = null

    // Only changed through markRemoved()
    var removed: Boolean = false
        private set

    /**
     * Nothing in this class updates this after construction; callers must refresh it on edits.
     */
    var lastModified: RealmInstant = RealmInstant.now()

    // Public access to the private id property
    var idValue: String
        get() = id
        set(value) {
            id = value
        }

    fun markRemoved() {
        removed = true
    }

    /**
     * userId, routine, template, removed and lastModified are not compared, so workouts differing
     * only in those count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as Workout

        if (identity != other.identity) return false
        if (weightUnit != other.weightUnit) return false
        if (id != other.id) return false
        if (start != other.start) return false
        // Each of these nullable checks reduces to plain inequality: null equals only null.
        if (if (title != null) title != other.title else other.title != null) return false
        if (if (end != null) end != other.end else other.end != null) return false
        if (if (notes != null) notes != other.notes else other.notes != null) return false
        if (if (weight != null) weight != other.weight else other.weight != null) return false
        if (placeholderType != other.placeholderType) return false
        return workoutSetList == other.workoutSetList
    }

    /**
     * Hashes exactly the fields equals compares, keeping equal objects' hashes equal; a null field
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + identity.hashCode()
        result = 31 * result + (if (weightUnit != null) weightUnit?.hashCode() ?: 0 else 0)
        result = 31 * result + (if (title != null) title?.hashCode() ?: 0 else 0)
        result = 31 * result + (if (end != null) end?.hashCode() ?: 0 else 0)
        result = 31 * result + (if (notes != null) notes?.hashCode() ?: 0 else 0)
        result = 31 * result + (if (weight != null) weight?.hashCode() ?: 0 else 0)
        result = 31 * result + workoutSetList.hashCode()
        result = 31 * result + placeholderType.hashCode()
        return result
    }
}
