/*
 * Tells whether a workout is running today, measures its duration, wraps its bodyweight, finds
 * sets and entries by identity through Realm queries and groups consecutive sets into supersets.
 */
package database.extensions

import android.text.format.DateUtils
import units.BodyweightEstimate
import units.WeightUnit
import io.realm.kotlin.ext.query
import app.ui.extensions.toEpochMillis
import io.realm.kotlin.types.RealmInstant
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import sp.repcount.database.model.ref.WorkoutRef

val Workout.isActiveToday : Boolean
get() {
    // Active means not ended, started on today's calendar date and with a start not in the future.
    if (end != null) return false
    if (!DateUtils.isToday(start.toEpochMillis())) return false
    return start.toEpochMillis() <= RealmInstant.now().toEpochMillis()
}

fun Workout.getElapsedMinutes() : Double? {
    val start = start.epochSeconds
    // An unfinished workout yields null rather than a running duration; starts 5400 seconds apart
    // give 90.0.
    val end = end?.epochSeconds ?: return null

    return (end - start) / 60.0
}

fun Workout.toMeasurement() : BodyweightEstimate? {
    return weight?.let { BodyweightEstimate(it.toFloat(), WeightUnit.fromValue(weightUnit)) }
}

fun Workout.findSetDataByIdentity(identity: String): SetData? {
    // Finds the first set holding an entry with that identity, then searches that set's entries;
    // the identity goes into the query text inside quotes.
    return workoutSetList.query("setDataList.identity == '$identity'").find().firstOrNull()?.setDataList?.query("identity == '$identity'")?.find()?.firstOrNull()
}

fun Workout.findSetByIdentity(identity: String): WorkoutSet? {
    return workoutSetList.query("identity == '$identity'").find().firstOrNull()
}

// Consecutive sets sharing the same superset id end up in one group
fun Workout.groupSetsBySuperset() : List<List<WorkoutSet>> {
    val result = mutableListOf<MutableList<WorkoutSet>>()
    var prevId: String? = null
    workoutSetList.forEach {
        if (it.supersetId != null && it.supersetId == prevId) {
            result.last().add(it)
        }
        else {
            result.add(mutableListOf(it))
        }
        prevId = it.supersetId
    }
    return result
}

fun Workout.toWorkoutRef() = WorkoutRef(identity)
