/*
 * Realm embedded object for one workout block, stored only inside its parent: a list of exercises,
 * optional rest, optional type.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

open class StoreWorkout_exerciseBlocks : EmbeddedRealmObject {
  /**
   * Defaults to an empty list, so it is never null.
   */
  var exercises: RealmList<StoreWorkout_exerciseBlocks_exercises> = realmListOf()
  var rest: Long? = null
  var type: String? = null
}
