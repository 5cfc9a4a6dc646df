/*
 * Realm embedded object for a titled, described collection of workout plans, stored only inside a
 * parent Realm object.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

class StoreFront_planCollections : EmbeddedRealmObject {
    var shortdescription: String? = null

    var title: String? = null

    /**
     * Starts as an empty list, never null, so plans can be appended directly.
     */
    var workoutplans: RealmList<StoreFront_planCollections_workoutplans> = realmListOf()
}
