package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * A workout of a plan block in the plan-spec schema.
 */
class SyveVik : RealmObject {
    @PrimaryKey
    var _id: String = ""
}
