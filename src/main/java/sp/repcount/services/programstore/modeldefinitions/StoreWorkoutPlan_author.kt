/*
 * Realm embedded object holding an author's id, icon URL and name; it can exist only inside a
 * parent object.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.types.EmbeddedRealmObject
import org.mongodb.kbson.BsonObjectId

public class StoreWorkoutPlan_author: EmbeddedRealmObject {
  /**
   * Each field is nullable and starts as null.
   */
  public var authorId: BsonObjectId? = null
  public var iconUrl: String? = null
  public var name: String? = null
}
