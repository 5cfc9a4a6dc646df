/*
 * Defines a Realm-stored exercise record with a string primary key, behaviour flags, lists of
 * equipment and target strings, and optional media references.
 */
package sp.repcount.database.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class ExerciseInfo : RealmObject {

    /**
     * Realm primary key, so no two stored objects can share an _id value.
     */
    @PrimaryKey
    var _id: String = ""

    var key: String = ""

    var exercisetype: String = ""

    /**
     * Lists start empty rather than null, so callers can append without a null check.
     */
    var equipment: RealmList<String> = realmListOf()

    var isometric: Boolean = false

    var unilateral: Boolean = false

    var bodyweight: Boolean = false

    var bodyweightfactor: Float = 0f

    var primarytargets: RealmList<String> = realmListOf()

    var secondarytargets: RealmList<String> = realmListOf()

    var titlekey: String = ""

    var commentKey: String? = null

    var videores: String? = null

    var imageurl: String? = null
}
