/*
 * A `Parcelable` handle that carries a category id and name between Android components.
 * `fetchExerciseCategory` resolves the id to the first category with that identity in the given
 * realm, or null.
 */
package sp.repcount.database.model.ref

import io.realm.kotlin.TypedRealm
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import sp.repcount.database.model.ExerciseCategory

@Parcelize
data class ExerciseCategoryRef(
    val categoryId: String,
    val name: String?
) : Parcelable {
    fun fetchExerciseCategory(realm: TypedRealm): ExerciseCategory? {
        return realm.query(ExerciseCategory::class, "identity == '$categoryId'")
            .first().find()
    }
}
