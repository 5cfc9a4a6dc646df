/*
 * Names three scopes (by workout, by routine, by exercise) and builds localized titles and
 * descriptions for them. `fromType` turns a string into a scope. The description helpers take a
 * `Context` plus the workout or routine name they describe.
 */
package sp.repcount.database.model

import android.content.Context
import app.config.DateFormatter
import sp.repcount.R

enum class PlaceholderType(val type: String) {
    BY_WORKOUT("byWorkout"), BY_ROUTINE("byRoutine"), BY_EXERCISE("byExercise");

    companion object {
        /**
         * Matching ignores case, so "BYWORKOUT" gives BY_WORKOUT. A null or unknown string matches
         * no constant and returns null.
         */
        fun fromType(type: String?): PlaceholderType? {
            for (pt in PlaceholderType.values()) {
                if (pt.type.equals(type, ignoreCase = true)) return pt
            }
            return null
        }

        fun getPlaceholderTitle(context: Context, placeholderType: PlaceholderType): String {
            return when (placeholderType) {
                BY_WORKOUT -> context.getString(R.string.target__workout_title)
                BY_EXERCISE -> context.getString(R.string.target__exercise_title)
                BY_ROUTINE -> context.getString(R.string.target__routine_title)
            }
        }

        fun getExerciseDescription(context: Context): String {
            return context.getString(R.string.target__exercise_description)
        }

        /**
         * A null name falls back to the unnamed-routine string, still joined after a single space.
         */
        fun getRoutineDescription(context: Context, name: String?): String {
            return context.getString(R.string.target__routine_description) + " " + (name
                ?: context.getString(R.string.routine__unnamed))
        }

        /**
         * Returns an empty string when the workout has no start time, rather than a description
         * without a date.
         */
        fun getWorkoutDescription(context: Context, repeatedWorkout: Workout): String {
            val ts = repeatedWorkout.start ?: return ""
            val formatter = DateFormatter()
            return context.getString(R.string.target__workout_description) + " " + formatter.formatRealmInstant(
                ts
            )
        }
    }
}
