/*
 * Embedded Realm record for one exercise and its sets, stored only inside a parent object, never
 * on its own.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList
import org.mongodb.kbson.BsonObjectId

open class StoreWorkout_exerciseBlocks_exercises : EmbeddedRealmObject {

  var exerciseId: BsonObjectId? = null

  var exerciseKey: String? = null

  var notes: String? = null

  /**
   * Starts as an empty list, so a new entry always has a set list.
   */
  var setData: RealmList<StoreWorkout_exerciseBlocks_exercises_setData> = realmListOf()
}
