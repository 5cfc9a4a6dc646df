/*
 * Opens the store Realm, or returns null without a directory.
 */
package app.realm.facade

import io.realm.kotlin.Realm

fun ExerciseStore.openRealm(tag: String): Realm? {
  val config = ExerciseStore.instance.getRealmConfig() ?: return null
  val realm = Realm.open(config)
  return realm
}
