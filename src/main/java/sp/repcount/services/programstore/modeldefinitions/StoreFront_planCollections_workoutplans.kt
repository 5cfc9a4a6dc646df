/*
 * Stores one workout plan summary as a Realm embedded object, which lives only inside its parent
 * object.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.types.EmbeddedRealmObject
import org.mongodb.kbson.BsonObjectId

open class StoreFront_planCollections_workoutplans : EmbeddedRealmObject {
    var author: StoreFront_planCollections_workoutplans_author? = null
    var duration: String? = null
    var imageUrl: String? = null
    /**
     * Nullable like every field here, so an entry may carry no plan id.
     */
    var planId: BsonObjectId? = null
    var title: String? = null
}
