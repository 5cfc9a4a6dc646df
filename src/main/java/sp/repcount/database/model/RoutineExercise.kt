/*
 * One exercise entry embedded in a routine, with set and warmup counts, notes and a superset
 * grouping id; its owning routine is found through a backlink.
 */
package sp.repcount.database.model

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.types.EmbeddedRealmObject
import java.util.UUID

class RoutineExercise : EmbeddedRealmObject {
    var identity: String = UUID.randomUUID().toString()
    var exercise: Exercise? = null
    var numSets: Int = 0
    var numWarmupSets: Int = 0
    var notes: String? = null
    var supersetId: String? = null
    var placeholderType: String? = null

    // The routine whose routineExerciseList holds this entry
    val routine: Routine by backlinks(Routine::routineExerciseList)
}
