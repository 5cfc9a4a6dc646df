package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

/**
 * Stored by Realm; every property has a default, so a new collection starts untitled with no
 * plans.
 */
class PlanCollection : RealmObject {

    //    The title for this collection of plans.
    public var title: kotlin.String = ""

    //    A short description of all the plans
    public var shortdescription: kotlin.String? = null

    //    A list of plans
    public var workoutplans: RealmList<WorkoutPlanSpec> = realmListOf()

}
