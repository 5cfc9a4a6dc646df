/*
 * Holds the write steps run inside Realm write transactions to edit a workout and its sets. The
 * four Write* classes fetch the live copy of a workout or set with findLatest, apply a passed-in
 * edit to it, and then stamp the workout's lastModified. Most other classes are those edits: they
 * find sets by identity, then change tags, notes, weights or the whole set list.
 * AddExercisesToWorkout and RetagWorkoutSets go through appendSetDataStatic, so every set they
 * touch ends up with the tag of the first set they touch.
 */
package app.workout

import extensions.findSetByIdentity
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.types.RealmInstant
import measurement.BodyweightEstimate
import measurement.WeightUnit
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.SetData
import sp.repcount.database.model.SetType
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import java.util.UUID

internal class WorkoutEditor {


    internal class AddExercisesToWorkout(
        private val identities: List<String>,
        private val editor: WorkoutEditor,
        private val workout: Workout,
        private val realm: X7.j_2,
        private val addedIdentities: MutableList<String?>,
    ) : Function2<Workout, MutableRealm, Unit> {
        /**
         * Identities with no matching Exercise are skipped. Even so, a superset id is still made
         * whenever more than one identity was passed, so a single surviving exercise can carry
         * one.
         */
        override operator fun invoke(latestWorkout: Workout, mutableRealm: MutableRealm) {
            val sets = mutableListOf<WorkoutSet>()
            // Exercises added together share one superset id
            val workoutId = if (identities.size == 1) null else UUID.randomUUID().toString()
            var sharedTag: SetType? = null

            for (identity in identities) {
                val exercise =
                    mutableRealm.query(Exercise::class, "identity == \$0", identity).find()
                        .firstOrNull()
                        ?: continue
                val workoutSet =
                    WorkoutSet().apply {
                        this.exercise = exercise
                        superSetId = workoutId
                    }

                // The lookup is keyed on the workout's user, bodyweight, unit and placeholder
                // type. When it finds nothing, null is still passed on to appendSetDataStatic.
                val placeholder: WorkoutSet? =
                    editor.workoutSetRepository.findPlaceholder(
                        exercise,
                        workout.userId,
                        workout.weight,
                        workout.weightUnit,
                        PlaceholderType.fromValue(workout.placeholderType),
                        realm,
                    )
                if (placeholder == null) {
                    val logger = Ic.a_2.a
                    // The message is written only when u() returns nonzero.
                    if (logger.u() != 0) logger.a("Placeholder not found")
                }

                // sets is still empty only for the first exercise that was found. For identities
                // ["a","b"], sharedTag comes from the first SetData of a's placeholder and is
                // forced onto b as well; if a has no placeholder, null is forced onto both.
                if (sets.isEmpty()) {
                    sharedTag = placeholder?.setDataList?.firstOrNull()?.dataTag
                }

                WorkoutEditor.appendSetDataStatic(
                    workoutEditor = editor,
                    workoutSet = workoutSet,
                    summary = placeholder,
                    force = sharedTag,
                )
                sets.add(workoutSet)
                latestWorkout.workoutSetList.add(workoutSet)
                // Identities are collected in the order the sets were added, so callers can find
                // the new sets afterwards.
                addedIdentities.add(workoutSet.identity)
            }

            latestWorkout.lastModified = RealmInstant.now()
        }
    }

    internal class ApplyFirstSetUpdate(
        private val unit: WeightUnit?
    ) : Function2<List<WorkoutSet>, MutableRealm, Unit> {
        override operator fun invoke(
            mutableWorkoutSets: List<WorkoutSet>,
            mutableRealm: MutableRealm
        ) {
            // first() throws on an empty list, so callers must pass at least one set. Only that
            // set's unit changes, and it is locked against later reset.
            mutableWorkoutSets.first().apply {
                canResetWeightUnit = false
                weightUnit = unit?.value
                workout.lastModified = RealmInstant.now()
            }
        }
    }

    internal class ApplySetDataValues(
        private val weight: Float?,
        private val unit: WeightUnit?
    ) : Function1<SetData, Unit> {
        override operator fun invoke(mutableSetData: SetData) {
            // A null weight or unit clears the stored value; it does not leave the old one.
            mutableSetData.weight = weight
            mutableSetData.weightUnit = unit
        }
    }

    internal class ApplyWorkoutMetrics(
        private val bodyweight: BodyweightEstimate?,
    ) : Function2<Workout, MutableRealm, Unit> {
        override operator fun invoke(workout: Workout, mutableRealm: MutableRealm) {
            // A null estimate clears both the workout's weight and unit.
            workout.weight = bodyweight?.weight
            workout.weightUnit = bodyweight?.unit?.value
        }
    }

    internal class FillSetDefaults(
        private val data: SetData,
    ) : Function1<SetData, Unit> {
        /**
         * Copies from the template only into fields that are still null, so values already entered
         * are kept.
         */
        override operator fun invoke(d: SetData) {
            val rawType = d.workoutSet.exercise?.exerciseType
            when (ExerciseType.fromTypeValue(rawType)) {
                ExerciseType.STRENGTH,
                ExerciseType.BODYWEIGHT,
                ExerciseType.ASSISTED,
                ExerciseType.WEIGHT_AND_DURATION,
                ExerciseType.CARDIO,
                ExerciseType.BODYWEIGHT_ONLY,
                ExerciseType.BODYWEIGHT_AND_DURATION
                -> {
                    if (d.weight == null) d.weight = data.weight
                    if (d.reps == null) d.reps = data.reps
                    if (d.duration == null) d.duration = data.duration
                    if (d.distance == null) d.distance = data.distance
                    if (d.kcal == null) d.kcal = data.kcal
                }

                // For OTHER only the notes are filled; all other exercise types are left
                // untouched.
                ExerciseType.OTHER -> {
                    if (d.notes == null) d.notes = data.notes
                }

                else -> {
                    // No action for other types
                }
            }
        }
    }

    internal class FilterWorkoutSets(
        private val function: Function2<List<WorkoutSet>, MutableRealm, Unit>,
        private val ids: List<String>
    ) : Function2<Workout, MutableRealm, Unit> {
        override operator fun invoke(mutableWorkout: Workout, mutableRealm: MutableRealm) {
            val targetIds = ids
            // The result keeps workoutSetList order, not the order of ids, and a set is included
            // once however often its id repeats.
            val workoutSets = mutableWorkout.workoutSetList.filter { workoutSet ->
                workoutSet.identity in targetIds
            }
            function(workoutSets, mutableRealm)
        }
    }

    internal class ReplaceWorkoutSets(
        private val sets: List<WorkoutSet>,
    ) : Function2<Workout, MutableRealm, Unit> {
        override operator fun invoke(workout: Workout, mutableRealm: MutableRealm) {
            // Unmanaged copies limited to depth 1 are taken before the list is cleared, and the
            // list then holds exactly these copies in the given order.
            val copied = sets.map { set -> set.copyFromRealm(1u) }
            workout.workoutSetList.clear()
            workout.workoutSetList.addAll(copied)
        }
    }

    internal class RetagWorkoutSets(
        private val sets: List<WorkoutSet?>,
        private val identities: List<String>,
        private val editor: WorkoutEditor,
    ) : Function2<Workout, MutableRealm, Unit> {
        override operator fun invoke(mutableWorkout: Workout, mutableRealm: MutableRealm) {
            // Each summary is moved into this transaction. Null entries are kept so that index n
            // still lines up with the nth matching set in the workout; sets must have at least as
            // many entries as there are matching sets.
            val owned = sets.map { s -> s?.let { mutableRealm.findLatest(it) } }

            var sharedTag: SetType? = null
            mutableWorkout.workoutSetList
                .filter { it.identity in identities }
                .forEachIndexed { index, workoutSet ->
                    val summary = owned[index]
                    val data = WorkoutEditor.appendSetDataStatic(editor, workoutSet, summary)
                    // The first non-null tag wins and later sets are overwritten with it. Tags [A,
                    // B, C] become [A, A, A]. If the first set yields no data, sharedTag stays
                    // null and the second set's tag is taken instead.
                    if (sharedTag == null) {
                        val logger = Ic.a_2.a
                        if (logger.u() != 0) logger.a("First tag is ${data?.dataTag}")
                        sharedTag = data?.dataTag
                    } else {
                        val logger = Ic.a_2.a
                        if (logger.u() != 0) logger.a("Updating the tag again to the tag of the first set")
                        data?.dataTag = sharedTag
                    }
                }
        }
    }

    internal class SetValueAtIndex(
        private val sets: List<WorkoutSet>,
        private val index: Int,
        private val tag: SetType
    ) : Function2<Workout, MutableRealm, Unit> {
        override operator fun invoke(mutableWorkout: Workout, mutableRealm: MutableRealm) {
            sets.forEach { set: WorkoutSet ->
                mutableWorkout.findSetByIdentity(set.identity)?.setDataList?.getOrNull(index)?.apply {
                    dataTag = tag
                }
            }
        }
    }

    internal class SetWorkoutName(
        private val title: String,
    ) : Function2<Workout, MutableRealm, Unit> {
        override operator fun invoke(workout: Workout, realm: MutableRealm) {
            workout.title = title
        }
    }

    internal class SetWorkoutNote(
        private val notes: String,
    ) : Function2<Workout, MutableRealm, Unit> {
        override operator fun invoke(workout: Workout, realm: MutableRealm) {
            workout.notes = notes
        }
    }

    internal class UpdateSetNote(
        private val set: WorkoutSet,
        private val note: String
    ) : Function2<Workout, MutableRealm, Unit> {
        override operator fun invoke(mutableWorkout: Workout, mutableRealm: MutableRealm) {
            // Looks the set up again by identity in the live workout, because the passed set may
            // be a stale or detached copy.
            mutableWorkout.findSetByIdentity(set.identity)?.apply {
                notes = note
            }
        }
    }

    internal class WriteSetAndStamp(
        private val data: SetData,
        private val function: (SetData) -> Unit,
    ) : Function1<MutableRealm, SetData?> {
        override operator fun invoke(realm: MutableRealm): SetData? {
            // Returns null if the set was deleted before the write. The edit runs first and the
            // stamp goes on the parent workout, so lastModified is set after the change.
            val set = realm.findLatest(data)
            return set?.apply {
                function(this)
                workoutSet.workout.lastModified = RealmInstant.now()
            }
        }
    }

    internal class WriteSetBlocking(
        private val data: SetData,
        private val function: (SetData) -> Unit
    ) : Function1<MutableRealm, SetData> {
        override operator fun invoke(realm: MutableRealm): SetData {
            val set = realm.findLatest(data)
            // Unlike WriteSetAndStamp, a deleted set aborts the write with IllegalStateException
            // instead of returning null.
            checkNotNull(set) { "Set Deleted During write" }

            function(set)
            set.workoutSet.workout.lastModified = RealmInstant.now()
            return set
        }
    }

    internal class WriteWorkoutAndStamp(
        private val workout: Workout,
        private val function: (Workout, MutableRealm) -> Unit
    ) : Function1<MutableRealm, Workout?> {
        override operator fun invoke(realm: MutableRealm): Workout? {
            // Returns null when the workout no longer exists. The edit also gets the MutableRealm,
            // so it can query or look up other objects in the same transaction.
            val latest = realm.findLatest(workout)
            return latest?.apply {
                function(this, realm)
                lastModified = RealmInstant.now()
            }
        }
    }

    internal class WriteWorkoutBlocking(
        private val workout: Workout,
        private val function: (Workout, MutableRealm) -> Unit
    ) : Function1<MutableRealm, Workout> {
        override operator fun invoke(mutableRealm: MutableRealm): Workout {
            // The !! throws NullPointerException if the workout was deleted, which aborts the
            // transaction; WriteWorkoutAndStamp returns null in that case.
            return (mutableRealm.findLatest(workout)!!).apply {
                function(this, mutableRealm)
                lastModified = RealmInstant.now()
            }
        }
    }

}
