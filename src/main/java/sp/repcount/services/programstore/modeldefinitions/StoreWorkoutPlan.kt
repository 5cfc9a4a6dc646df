/*
 * A Realm-persisted store workout plan, keyed by a BsonObjectId primary key, with optional text
 * fields, author and purchase data, a partition string and an ordered list of blocks.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

@Suppress("unused")
open class StoreWorkoutPlan() : RealmObject {

    @PrimaryKey
    var _id: BsonObjectId? = null
    var author: StoreWorkoutPlan_author? = null
    var duration: String? = null
    var imageUrl: String? = null
    var longDescription: String? = null
    var purchaseConfiguration: StoreWorkoutPlan_purchaseConfiguration? = null
    var shortDescription: String? = null
    var title: String? = null

    @Suppress("SpellCheckingInspection")
    var _partition: String = ""
    /**
     * Starts as an empty list so a new plan can take blocks without a null check.
     */
    var blocks: RealmList<StoreWorkoutPlan_blocks> = realmListOf()

}
