/*
 * Realm-stored image record holding only an optional url, null until set.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.types.RealmObject

@Suppress("unused")
open class ImageSpec : RealmObject {

    var url: String? = null

}
