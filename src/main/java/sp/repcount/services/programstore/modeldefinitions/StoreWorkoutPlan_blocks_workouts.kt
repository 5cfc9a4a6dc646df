package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.types.EmbeddedRealmObject

import org.mongodb.kbson.BsonObjectId

/**
 * Embedded Realm object for one workout entry of a store workout plan block.
 */
open class StoreWorkoutPlan_blocks_workouts : EmbeddedRealmObject {

    /**
     * Nullable, so null means unset, which is distinct from false.
     */
    var freepreview: Boolean? = null

    var title: String? = null

    var workoutId: BsonObjectId? = null
}
