/*
 * Realm-stored exercise entry with optional rest and notes, an ordered list of set specs and an
 * exercise key.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

@Suppress("unused")
open class ExerciseSpec : RealmObject {

    /**
     * Realm rejects duplicate primary keys, so two objects left with the empty id would clash.
     */
    @PrimaryKey
    var _id: String = ""

    var rest: Long? = null

    var notes: String? = null

    var setData: RealmList<SetSpec> = realmListOf()

    var exerciseKey: String = ""

}
