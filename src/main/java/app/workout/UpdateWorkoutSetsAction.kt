/*
 * Replaces the exercises of a group of workout sets with a new list of exercise identities, then
 * looks up a placeholder set for each resulting set. Existing sets are reused in order, surplus
 * sets are removed, and extra exercises get new sets inserted relative to the first set, with as
 * many tagged data entries as it holds. The caller's resultIds list and results map are filled as
 * a side effect, so they hold the outcome only after the transaction has run.
 */
package app.workout

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import database.extensions.findSetByIdentity
import java.util.UUID
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet

internal class UpdateWorkoutSetsAction(
    private val existingSets: List<WorkoutSet>,
    private val exerciseIdentities: List<String>,
    private val resultIds: MutableList<String>,
    private val editor: WorkoutEditor,
    private val workout: Workout,
    private val realm: Realm,
    private val results: MutableMap<String, WorkoutSet?>
) : (Workout, MutableRealm) -> Unit {
    override fun invoke(mutableWorkout: Workout, mutableRealm: MutableRealm) {
        val sets = existingSets.mapNotNull { mutableRealm.findLatest(it) }
            .toMutableList()
        // Example: 2 sets and 3 exercises give 3 passes, two reassigning and one inserting; 3 sets
        // and 1 exercise give 3 passes that remove the last two sets.
        val numSets = maxOf(sets.size, exerciseIdentities.size)
        // The loop walks this snapshot because sets itself is removed from and appended to inside
        // the loop.
        val originalSets = sets.toList()
        // At least one existing set must still exist in this transaction, or first() throws.
        val originalTypeCount = sets.first().setDataList.size
        var originalSuperSetId: String? = sets.first().supersetId
        // More than one exercise makes the sets a superset, so a fresh shared id is made when the
        // first set has none; a single exercise keeps the first set's id, null included.
        if (exerciseIdentities.size > 1 && originalSuperSetId == null)
            originalSuperSetId = UUID.randomUUID().toString()
        // New sets are placed relative to this position of the first set in the workout.
        val startIndex = mutableWorkout.workoutSetList.indexOfFirst { set ->
            set.identity == sets[0].identity
        }
        for (i in 0 until numSets) {
            if (i < originalSets.size) {
                val set = originalSets[i]
                if (i < exerciseIdentities.size) {
                    val exercise = mutableRealm.query(Exercise::class, "identity == '${exerciseIdentities[i]}'").find().firstOrNull()
                    // An unknown exercise identity leaves the existing set as it was.
                    if (exercise != null) {
                        set.exercise = mutableRealm.findLatest(exercise)
                        set.supersetId = originalSuperSetId
                    }
                } else {
                    // Surplus sets leave both the working list and the workout.
                    sets.remove(set)
                    mutableWorkout.workoutSetList.remove(set)
                }
            } else {
                val exercise = mutableRealm.query(Exercise::class, "identity == '${exerciseIdentities[i]}'").find().firstOrNull()
                if (exercise != null) {
                    val set = WorkoutSet()
                    set.exercise = exercise
                    set.supersetId = originalSuperSetId
                    // With startIndex 4 and i 2 the new set goes to index 4 + 2 = 6.
                    mutableWorkout.workoutSetList.add(startIndex + i, set)
                    // Create an entry for each data entry the first set already has
                    val mutableSet = mutableWorkout.findSetByIdentity(set.identity)
                    for (j in 0 until originalTypeCount) {
                        val setData = SetData()
                        // Tags come by index from the first set's entries; any index past its end
                        // gives an untagged entry.
                        if (j < sets.first().setDataList.size)
                            setData.setDataTag(sets.first().setDataList[j].dataTag)
                        mutableSet?.setDataList?.add(setData)
                    }
                    sets.add(set)
                }
            }
        }
        // sets now holds the updated sets with the correct exercises and the newly added ones
        for (set in sets) {
            // Look up the placeholder set for this exercise
            val placeholder = workoutSetRepository.findLastSet(
                set.exercise,
                workout.start,
                workout.template,
                workout.routine,
                PlaceholderType.fromType(workout.placeholderType),
                realm,
            )
            // The placeholder is stored under the set's identity and may be null.
            results[set.identity] = placeholder
        }
        // resultIds keeps the final order of sets, while results is looked up only by identity.
        resultIds.addAll(sets.map { it.identity })
    }

    /**
     * Read through the editor on each use instead of being kept at construction.
     */
    private val workoutSetRepository get() = editor.workoutSetRepository
}
