/*
 * Stores one exercise in Realm: its name, type, weight factors, owner and a removal flag, keyed by
 * identity. Its categories are not stored here but derived through a backlink from
 * ExerciseCategory lists, and primaryCategory reads from them.
 */
package sp.repcount.database.model

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID

open class Exercise : RealmObject {
    /**
     * A second random UUID, separate from the primary key identity; the two start out unrelated.
     */
    var id: String = UUID.randomUUID().toString()

    @PrimaryKey
    var identity: String = UUID.randomUUID().toString()

    var name: String = ""
    var exerciseType: String? = null
    var translationKey: String? = null
    var weightFactor: Double? = null
    var bodyweightFactor: Double? = null
    var removed: Boolean = false
    var userId: String? = null
    var lastModified: RealmInstant = RealmInstant.now()

    // The categories whose exerciseList holds this exercise
    val categories: RealmResults<ExerciseCategory> by backlinks(ExerciseCategory::exerciseList)

    /**
     * The first category in backlink order, or null when no category lists this exercise.
     */
    val primaryCategory: ExerciseCategory?
        get() = categories.firstOrNull()

    val displayName: String
        get() = name

    /**
     * Share of the user's bodyweight the exercise moves; 1 when none is set.
     */
    val effectiveWeight: Double
        get() = bodyweightFactor ?: 1.0

    /**
     * On a managed object this must run inside a Realm write transaction, like any property
     * change.
     */
    fun rename(newName: String) {
        name = newName
    }

    fun markRemoved() {
        removed = true
    }
}
