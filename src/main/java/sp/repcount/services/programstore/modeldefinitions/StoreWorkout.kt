/*
 * A Realm-persisted workout record, keyed by a BSON object id and holding an ordered list of
 * exercise blocks.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

public class StoreWorkout() : RealmObject {
    /**
     * Null until assigned; Realm identifies the stored object by this field.
     */
    @PrimaryKey
    public var _id: BsonObjectId? = null

    public var _partition: String = ""

    public var exerciseBlocks: RealmList<StoreWorkout_exerciseBlocks> = realmListOf()
}
