package app.account

import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import sp.repcount.database.model.ExerciseInfo

/**
 * Looks up the bundled exercise info (the "exerciseDb" realm) of default exercises.
 */
class ExerciseInfoRepository(private val infoRealm: Realm) {
    /**
     * The info whose title key is [translationKey], e.g. "exercise__bench_press", or whose bare key
     * it is, e.g. "bench_press" (the store's exercise key and a default exercise's id); null for a
     * user-made exercise, which has no translation key.
     */
    fun findExerciseInfo(translationKey: String?): ExerciseInfo? {
        translationKey ?: return null
        return infoRealm.query<ExerciseInfo>("titlekey == $0 OR key == $0", translationKey).first().find()
    }
}
