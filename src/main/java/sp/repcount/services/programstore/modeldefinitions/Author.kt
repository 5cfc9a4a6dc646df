/*
 * Realm object model storing an author's optional icon URL, name and presentation text, keyed by a
 * BSON object id.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import org.mongodb.kbson.BsonObjectId

class Author : RealmObject {
    @PrimaryKey
    var _id: BsonObjectId? = null
    /**
     * Unlike the other string fields, this one is non-null and defaults to an empty string.
     */
    var _partition: String = ""
    var iconUrl: String? = null
    var name: String? = null
    var presentation: String? = null
}
