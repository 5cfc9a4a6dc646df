/*
 * Sorts exercises into eight kinds. For each kind, it derives the set capabilities the kind
 * records, a label resource, example exercise names and field labels. Each per-kind member is a
 * `when` over `this`, so a new constant needs a branch in every one of them. `fromTypeValue` turns
 * a type string back into a constant, and `listSelectable` gives the order in which kinds are
 * offered.
 */
package sp.repcount.database.model

import android.content.Context
import app.di2.ComponentProviders
import app.exercisedb.Language
import sp.repcount.R
import sets.SetCapability

/**
 * `type` is the string `fromTypeValue` matches against, ignoring case, so the lower-case first
 * letter of BODYWEIGHT_AND_DURATION's value still matches "BodyWeightAndDuration".
 */
enum class ExerciseType(val type: String) {
    STRENGTH("Strength"),
    BODYWEIGHT("Bodyweight"),
    ASSISTED("Assisted"),
    OTHER("Other"),
    WEIGHT_AND_DURATION("WeightAndDuration"),
    BODYWEIGHT_ONLY("OnlyBodyweight"),
    BODYWEIGHT_AND_DURATION("bodyWeightAndDuration"),
    CARDIO("Cardio");


    /**
     * A new array is built on every read. OTHER gets an empty array, so it records none of these
     * capabilities. STRENGTH, BODYWEIGHT and ASSISTED all return WEIGHT and REPS, so callers
     * cannot tell those three apart by this property alone.
     */
    val supportedMetrics: Array<SetCapability>
        get() {
            return when (this) {
                STRENGTH -> arrayOf(SetCapability.WEIGHT, SetCapability.REPS)
                WEIGHT_AND_DURATION -> arrayOf(
                    SetCapability.WEIGHT,
                    SetCapability.DURATION
                )

                BODYWEIGHT_ONLY -> arrayOf(SetCapability.REPS)
                BODYWEIGHT -> arrayOf(SetCapability.WEIGHT, SetCapability.REPS)
                BODYWEIGHT_AND_DURATION -> arrayOf(SetCapability.DURATION)
                ASSISTED -> arrayOf(SetCapability.WEIGHT, SetCapability.REPS)
                CARDIO -> arrayOf(
                    SetCapability.DURATION,
                    SetCapability.KCAL, SetCapability.DISTANCE
                )

                OTHER -> arrayOf()
            }
        }

    /**
     * Several kinds share one label: WEIGHT_AND_DURATION shows the strength label, and all three
     * bodyweight kinds show the common bodyweight label.
     */
    val typeNameRes: Int
        get() = when (this) {
            STRENGTH, WEIGHT_AND_DURATION -> R.string.exercise__type_strength
            BODYWEIGHT, BODYWEIGHT_ONLY, BODYWEIGHT_AND_DURATION -> R.string.common__bodyweight
            ASSISTED -> R.string.exercise__type_assisted
            CARDIO -> R.string.exercise__type_cardio
            OTHER -> R.string.more__other
        }

    /**
     * Each call loads the exercise-name table for the detected device language and joins two or
     * three of its names with ", ". WEIGHT_AND_DURATION and CARDIO differ: the first uses one
     * fixed app string instead, and OTHER uses a single table entry.
     */
    fun getExampleText(context: Context): String {
        // Localized exercise names of the user's language, keyed by string id
        val localizedExercises = ComponentProviders.globalComponentProvider.invoke()
            .exerciseDbInitializer.invoke()
            .loadLanguageStrings(Language.detectDeviceLanguage())
        return when (this) {
            STRENGTH -> localizedExercises["exercise__bench_press"] + ", " +
                    localizedExercises["exercise__dumbbell_row"] + ", " +
                    localizedExercises["exercise__cable_crossovers"]

            WEIGHT_AND_DURATION -> context.getString(R.string.exercise_type_example__weighed_static_holds)


            BODYWEIGHT -> localizedExercises["exercise__dips"] + ", " +
                    localizedExercises["exercise__pull_up"] + ", " +
                    localizedExercises["exercise__chin_up"]

            BODYWEIGHT_ONLY -> localizedExercises["exercise__push_ups"] + ", " +
                    localizedExercises["exercise__bw_squat"]

            BODYWEIGHT_AND_DURATION -> localizedExercises["exercise__front_plank"] + ", " +
                    localizedExercises["exercise__wall_sits"]

            ASSISTED -> localizedExercises["exercise__assisted_dips"] + ", " +
                    localizedExercises["exercise__assisted_chinup"]

            CARDIO -> localizedExercises["exercise__running"] + ", " +
                    localizedExercises["exercise__stationary_bike"]

            OTHER -> localizedExercises["exercise__category_stretching"].toString()
        }
    }

    /**
     * Joins localized field names with ", ". For example, STRENGTH gives the weight and reps
     * strings as "<weight>, <reps>". OTHER lists the notes label even though its
     * `supportedMetrics` is empty.
     */
    fun getFieldLabels(context: Context): String =
        when (this) {
            STRENGTH -> context.getString(R.string.common__weight) + ", " + context.getString(
                R.string.common__reps
            )

            WEIGHT_AND_DURATION -> context.getString(R.string.common__weight) + ", " + context.getString(
                R.string.common__time
            )

            BODYWEIGHT -> context.getString(R.string.common__weight) + ", " + context.getString(R.string.common__reps)
            BODYWEIGHT_ONLY -> context.getString(R.string.common__reps)
            ASSISTED -> context.getString(R.string.common__weight) + ", " + context.getString(R.string.common__reps)
            BODYWEIGHT_AND_DURATION -> context.getString(R.string.common__time)
            CARDIO -> context.getString(R.string.common__time) + ", " + context.getString(R.string.common__distance) + ", " + context.getString(
                R.string.common__kcal
            )

            OTHER -> context.getString(R.string.common__notes)
        }

    /**
     * ASSISTED counts as bodyweight here, although its label resource is the assisted one rather
     * than the bodyweight one.
     */
    fun isBodyweight(): Boolean {
        return when (this) {
            STRENGTH, WEIGHT_AND_DURATION, CARDIO, OTHER -> false
            BODYWEIGHT_ONLY, BODYWEIGHT, BODYWEIGHT_AND_DURATION, ASSISTED -> true
        }
    }

    companion object {
        /**
         * Linear search over every constant. A null or unmatched value gives null, so "strength"
         * returns STRENGTH and "Yoga" returns null.
         */
        fun fromTypeValue(value: String?): ExerciseType? {
            if (value == null) return null
            for (et in ExerciseType.values()) {
                if (et.type.equals(value, ignoreCase = true)) return et
            }
            return null
        }

        /**
         * Lists all eight constants in display order, which differs from declaration order and
         * puts OTHER last.
         */
        fun listSelectable(): List<ExerciseType> {
            return listOf(
                STRENGTH,
                WEIGHT_AND_DURATION,
                BODYWEIGHT,
                BODYWEIGHT_ONLY,
                BODYWEIGHT_AND_DURATION,
                ASSISTED,
                CARDIO,
                OTHER
            )
        }
    }
}
