/*
 * Declares a Realm-persisted workout plan keyed by a string id, with text fields, optional nested
 * objects and an ordered list of blocks.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

// ----------------------------------------------------------------------
// Realm model
// ----------------------------------------------------------------------

class WorkoutPlanSpec : RealmObject {

// -- Fields --

    @PrimaryKey
    var _id: String = ""

    var title: String = ""

    var duration: String = ""

    /**
     * Nullable with a null default, like purchaseconfiguration and author, so readers must handle
     * an absent value.
     */
    var image: ImageSpec? = null

    var shortdescription: String = ""

    var longdescription: String = ""

    var purchaseconfiguration: PurchaseConfiguration? = null

    var author: Author? = null

    /**
     * Starts as an empty Realm list, so a plan with no blocks yields an empty list rather than
     * null.
     */
    var blocks: RealmList<WorkoutBlock> = realmListOf()
}
