/*
 * Realm object keeping the default weight unit as a string, and timestamping every change to it.
 */
package sp.repcount.database.model

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import units.WeightUnit

open class Profile : RealmObject {
    private var defaultWeightUnit: String? = null
    var defaultWeightUnitLastModified: RealmInstant? = null

    /**
     * Setting null clears the stored value but still updates the timestamp.
     */
    var weightUnit: WeightUnit?
        get() = WeightUnit.fromValue(defaultWeightUnit)
        set(weightUnit) {
            defaultWeightUnit = weightUnit?.value
            defaultWeightUnitLastModified = RealmInstant.now()
        }
}
