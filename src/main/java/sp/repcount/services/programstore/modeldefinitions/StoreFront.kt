/*
 * Realm object model for a store front, holding a locale, a title and an ordered list of
 * StoreFront_planCollections entries, identified by a BSON object id.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class StoreFront : RealmObject {
    @PrimaryKey
    var _id: BsonObjectId? = null
    var _partition: String = ""
    var locale: String = ""
    /**
     * Starts as an empty list, so reading it never yields null.
     */
    var planCollections: RealmList<StoreFront_planCollections> = realmListOf<StoreFront_planCollections>()
    var title: String = ""
}
