/*
 * Stores a Realm-persisted block with optional text fields and an ordered list of SyveVik entries,
 * keyed by a string primary key.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class WorkoutBlock : RealmObject {

    @PrimaryKey
    var _id: String = ""

    var title: String? = null

    var shortdescription: String? = null

    var longdescription: String? = null

    var workouts: RealmList<SyveVik> = realmListOf()
}
