package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.types.EmbeddedRealmObject

// Embedded Realm model; the Realm compiler plugin generates the schema, companion and accessors.
class StoreWorkout_exerciseBlocks_exercises_setData : EmbeddedRealmObject {
    /**
     * Nullable, so a set can be stored without any rep count.
     */
    var reps: Long? = null
}
