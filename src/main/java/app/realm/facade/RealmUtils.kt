package app.realm.facade

fun l8.a_2.openRealm(tag: String): X7.j_2? {
  // Null when ExerciseStore has no config, that is, no realm directory yet.
  val config = ExerciseStore.instance.getRealmConfig() ?: return null
  val realm = X7.j_2.d(config)
  return realm
}
