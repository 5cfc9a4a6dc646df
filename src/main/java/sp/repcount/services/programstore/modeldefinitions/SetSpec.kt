/*
 * Realm-stored record of one set, keyed by a string id, with optional reps, notes and load.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class SetSpec : RealmObject {
    @PrimaryKey
    var _id: String = ""
    var reps: Long? = null
    var notes: String? = null
    var load: Float? = null
}
