/*
 * Realm embedded object holding an author's id, icon URL and name, stored only inside an owning
 * parent object.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.types.EmbeddedRealmObject
import org.mongodb.kbson.BsonObjectId

open class StoreFront_planCollections_workoutplans_author : EmbeddedRealmObject {
    var authorId: BsonObjectId? = null
    var iconUrl: String? = null
    var name: String? = null
}
