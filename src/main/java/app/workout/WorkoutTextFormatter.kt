/*
 * Turns a whole workout into shareable plain text. formatWorkout writes the start date and
 * bodyweight, then for each set a title, optional notes and one line per SetData laid out by
 * exercise type. Per-type lines draw on SetValueFormatter and string resources, and a footer
 * closes the text.
 */
package app.workout

import android.content.Context
import app.ui.extensions.toDateString
import database.extensions.toMeasurement
import java.text.DecimalFormat
import kotlin.math.abs
import sp.repcount.R
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.Profile
import sp.repcount.database.model.SetData
import sp.repcount.database.model.SetType
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet

class WorkoutTextFormatter(
    private val setValueFormatter: SetValueFormatter,
    private val setTagHelper: SetLabelFormatter,
    private val context: Context,
) {

    private fun buildSetTitle(set: WorkoutSet): String {
        // A letter becomes a prefix with a period and space, so letter A and exercise Squat give
        // "A. Squat"; without a letter only the name remains, and a missing exercise leaves it
        // empty.
        val prefix = setTagHelper.setLetter(set).let { if (it != null) "$it. " else "" }
        val exerciseName = set.exercise?.displayName ?: ""
        return "$prefix$exerciseName"
    }

    private fun setTypeSuffix(data: SetData): String {
        val setTag = data.dataTag
        // Drop sets get SetType.arrow, warm-ups a localized tag in parentheses after a space, and
        // normal sets nothing.
        return when (setTag) {
            SetType.DROP_SET -> SetType.arrow
            SetType.WARM_UP -> " (${context.getString(R.string.workout__tag_warmup)})"
            SetType.NORMAL -> ""
        }
    }

    private fun formatSetLine(
        data: SetData,
        exerciseType: ExerciseType?,
        profile: Profile,
        context: Context,
    ): String {
        return when (exerciseType) {
            // Sets with no exercise type, and OTHER sets, show only the notes text from
            // SetValueFormatter plus the tag suffix.
            null, ExerciseType.OTHER -> {
                setValueFormatter.getNotes(data) + setTypeSuffix(data)
            }

            ExerciseType.BODYWEIGHT,
            ExerciseType.ASSISTED,
            ExerciseType.BODYWEIGHT_ONLY -> {
                // The sign is dropped and null counts as zero, so weight -12.5 with 8 reps gives
                // "12.5x8", while zero or null weight gives just "8".
                val weightVal = abs(data.weight ?: 0f)
                // The pattern keeps at most two decimals and drops trailing zeros, so 10.0 prints
                // as "10".
                val formatter = DecimalFormat("#.##")
                var result = if (weightVal > 0f) {
                    "${formatter.format(weightVal)}x"
                } else {
                    ""
                }
                result += formatter.format(data.reps ?: 0)
                val notes = data.notes.orEmpty()
                result + setTypeSuffix(data) + " $notes"
            }

            ExerciseType.WEIGHT_AND_DURATION, ExerciseType.BODYWEIGHT_AND_DURATION -> {
                val weightVal = abs(data.weight ?: 0f)
                val formatter = DecimalFormat("#.##")
                val secondsLabel = context.getString(R.string.common__seconds)
                val notes = data.notes.orEmpty()
                var result = ""
                if (weightVal > 0f) {
                    result += "${formatter.format(weightVal)}x"
                }
                // Duration prints as raw seconds with a null duration shown as 0, so weight 12.5
                // and 45 seconds give "12.5x45" followed by the seconds label and the notes.
                result += "${data.duration ?: 0} $secondsLabel $notes"
                result
            }

            ExerciseType.STRENGTH -> {
                val notes = data.notes.orEmpty()
                val postfix = setTypeSuffix(data)
                val weightText = setValueFormatter.formatSignedValue(data, profile.weightUnit, "")
                val repsText = setValueFormatter.formatInteger(data, "")
                "${weightText}x${repsText}$postfix $notes"
            }

            ExerciseType.CARDIO -> {
                val notes = data.notes.orEmpty()
                val postfix = setTypeSuffix(data)
                formatDuration(data, context) + postfix + " $notes"
            }
        }
    }

    private fun formatDuration(data: SetData, context: Context): String {
        // Splits seconds into whole minutes and the remainder, so 125 becomes 2 minutes and 5
        // seconds with short localized labels; a null duration yields an empty string.
        val seconds = data.duration?.let { ist ->
            val minutes = ist / 60
            val remainingSeconds = ist % 60
            minutes.toString() + " " +
                    context.getString(R.string.common__minutes_short) +
                    " " + remainingSeconds + " " +
                    context.getString(R.string.common__seconds_short)
        }
        return seconds ?: ""
    }

    /**
     * Builds a plain-text summary of the workout: date, bodyweight, then every set with its lines.
     */
    fun formatWorkout(
        workout: Workout,
        profile: Profile,
        context: Context,
    ): String {
        var result = workout.start?.let { "${it.toDateString()}\n" } ?: ""

        // The bodyweight line is added only when toMeasurement returns a value, and it uses the
        // profile's weight unit.
        workout.toMeasurement()?.let { bodyweight ->
            result += "${context.getString(R.string.common__bodyweight)}: " +
                    bodyweight.format(profile.weightUnit, context) +
                    "\n"
        }

        workout.workoutSetList.forEach { set ->
            val exercise = set.exercise
            val exerciseType = ExerciseType.fromTypeValue(exercise?.exerciseType)
            result += "\n"
            result += "${buildSetTitle(set)}:\n"

            // Null or blank set notes are skipped, so no empty line is added.
            if (!set.notes.isNullOrBlank()) {
                result += "${set.notes}\n"
            }

            set.setDataList.forEach { data ->
                result += "${formatSetLine(data, exerciseType, profile, context)}\n"
            }
        }
        result += "\n\n${context.getString(R.string.share__workout_plain_footer)}"
        return result
    }
}
