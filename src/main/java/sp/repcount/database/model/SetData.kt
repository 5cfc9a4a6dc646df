/*
 * Holds one embedded Realm record of a workout set's measurements, all optional, plus a random
 * identity and an owner id. The weight unit and tag are kept as private strings and read or
 * written through typed properties. The owning WorkoutSet is found through a backlink on its
 * setDataList rather than stored here. copyFrom copies the measurements onto an existing record,
 * and equals and hashCode compare identity and measurements but not userId.
 */
package sp.repcount.database.model

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.types.EmbeddedRealmObject
import java.util.UUID
import units.BodyweightEstimate
import units.WeightUnit

class SetData: EmbeddedRealmObject {
    /**
     * Each new instance gets a fresh random UUID, and copyFrom leaves it alone, so a copy never
     * equals its source.
     */
    var identity: String = UUID.randomUUID().toString()

    var reps: Int? = null
    var weight: Float? = null
    var notes: String? = null
    var distance: Float? = null
    var duration: Long? = null
    var kcal: Int? = null

    val weightWithUnit: BodyweightEstimate?
        get() {
            // Without a weight there is no estimate, whatever unit is stored.
            val w = weight ?: return null
            return BodyweightEstimate(w, WeightUnit.fromValue(weightUnit))
        }

    val dataTag: SetType
        get() = SetType.fromValue(tag)

    /**
     * Read and written through weightUnitType.
     */
    private var weightUnit: String? = null
    private var tag: String? = null
    var userId: String? = null

    // The workout set whose setDataList holds this entry
    val workoutSet: WorkoutSet by backlinks(WorkoutSet::setDataList)

    var weightUnitType: WeightUnit?
        get() = WeightUnit.fromValue(weightUnit)
        set(value) { weightUnit = value?.value }

    fun copyFrom(anotherSet: SetData) {
        distance = anotherSet.distance
        duration = anotherSet.duration
        kcal = anotherSet.kcal
        notes = anotherSet.notes

        // The tag passes through SetType.fromValue and toString instead of being copied as a raw
        // string.
        setDataTag(anotherSet.dataTag)
        reps = anotherSet.reps
        weight = anotherSet.weight
        weightUnit = anotherSet.weightUnit
    }

    fun setDataTag(dataTag: SetType) {
        tag = dataTag.toString()
    }
    /**
     * userId and the backlink play no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SetData

        if (identity != other.identity) return false
        if (reps != other.reps) return false
        if (weight != other.weight) return false
        if (weightUnit != other.weightUnit) return false
        if (notes != other.notes) return false
        if (distance != other.distance) return false
        if (duration != other.duration) return false
        if (tag != other.tag) return false
        if (kcal != other.kcal) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identity.hashCode()
        // Reps is added as its own Int value, with null counted as 0.
        result = 31 * result + (reps ?: 0)
        result = 31 * result + (weightUnit?.hashCode() ?: 0)
        result = 31 * result + (weight?.hashCode() ?: 0)
        result = 31 * result + (notes?.hashCode() ?: 0)
        result = 31 * result + (distance?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (kcal?.hashCode() ?: 0)
        result = 31 * result + (tag?.hashCode() ?: 0)
        return result
    }
}
