/*
 * Stores one exercise definition as a Realm object: its key, partition, bodyweight and isometric
 * or unilateral flags, equipment and target lists, and keys or links for title, comment, image and
 * video.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class DefaultExercise : RealmObject {
    /**
     * Realm keeps one object per `_id` value in this type.
     */
    @PrimaryKey
    var _id : String? = null
    var _partition : String = ""
    var bodyweight : Boolean? = null
    var bodyweightfactor : Double? = null
    var commentKey : String? = null
    /**
     * Starts as an empty list rather than null, so readers can iterate without a null check.
     */
    var equipment : RealmList<String> = realmListOf()
    var exercisetype : String? = null
    var imageurl : String? = null
    var isometric : Boolean? = null
    var key : String? = null
    var primarytargets : RealmList<String> = realmListOf()
    var secondarytargets : RealmList<String> = realmListOf()
    var titlekey : String? = null
    var unilateral : Boolean? = null
    var videores : String? = null
}
