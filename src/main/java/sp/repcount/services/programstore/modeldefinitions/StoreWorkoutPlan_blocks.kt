/*
 * Realm embedded model holding optional title and description text plus an ordered list of nested
 * workout objects.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

public open class StoreWorkoutPlan_blocks : EmbeddedRealmObject {
    public var shortdescription: String? = null

    public var title: String? = null

    /**
     * Starts as an empty list, so new instances never hold null here.
     */
    public var workouts: RealmList<StoreWorkoutPlan_blocks_workouts> = realmListOf()
}
