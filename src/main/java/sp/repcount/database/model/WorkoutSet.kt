/*
 * Embedded Realm object for one exercise entry in a workout, holding its exercise, per-set data,
 * notes, weight-unit settings and superset grouping, with the owning Workout found through a
 * backlink on workoutSetList. Equality and hashing compare only content fields, so identity and
 * supersetId never affect whether two entries match.
 */
package sp.repcount.database.model

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList
import java.util.UUID

class WorkoutSet() : EmbeddedRealmObject {
    /**
     * A fresh random UUID string for each new instance; two entries with different identities can
     * still be equal.
     */
    var identity: String = UUID.randomUUID().toString()
    
    var exercise: Exercise? = null
    
    var setDataList: RealmList<SetData> = realmListOf()
    
    /**
     * Stored as a raw string; callers read it as an enum through getPlaceholderEnum.
     */
    private var placeholderType: String? = null
    
    var notes: String? = null
    
    var canResetWeightUnit: Boolean = false
    var weightUnit: String? = null
    
    var supersetId: String? = null
    
    // Parent workout holding this set in its workoutSetList
    val workout: Workout by backlinks(Workout::workoutSetList)
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        
        other as WorkoutSet
        
        if (canResetWeightUnit != other.canResetWeightUnit) return false
        if (weightUnit != other.weightUnit) return false
        if (exercise != other.exercise) return false
        if (placeholderType != other.placeholderType) return false
        if (notes != other.notes) return false
        
        return setDataList == other.setDataList
    }
    
    /**
     * Combines the same fields that equals checks, each step multiplying by 31, so equal objects
     * always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = exercise?.hashCode() ?: 0
        result = 31 * result + (if (canResetWeightUnit) 1 else 0)
        result = 31 * result + (weightUnit?.hashCode() ?: 0)
        result = 31 * result + setDataList.hashCode()
        result = 31 * result + (placeholderType?.hashCode() ?: 0)
        result = 31 * result + (notes?.hashCode() ?: 0)
        return result
    }
    
    fun getPlaceholderEnum() = PlaceholderType.fromType(placeholderType)
    
}
