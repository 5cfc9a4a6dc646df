/*
 * Builds the label rows for a chart: each row is a LabelItem subclass that passes a fixed integer
 * typeId to the base class. createLabelData reads localized strings from the Context and chooses
 * the column headings for a LabelDataItem from the parsed exercise type. createSetDataItem then
 * pairs a set and its exercise with that heading item as their parent.
 */
package app.chart.scale

import android.content.Context
import units.WeightUnit
import java.util.Date
import java.util.Locale
import sp.repcount.R
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData

/**
 * WorkoutItem uses typeId 6, DatedWorkoutItem 0, LabelDataItem 20 and SetDataItem 21.
 */
abstract class LabelItem(val typeId: Int) {
    companion object factory {
        val typeNone = 0
        val typeTwenty = 20
        val typeTwentyOne = 21
        val typeSix = 6
        private val typeFifteen = 15

        fun createLabelData(exerciseType: String?, weightUnit: WeightUnit?, context: Context): LabelItem? {
            val unit = when {
                // The unit's name gets its first character titlecased in the default locale; with
                // no unit, the generic weight string is used instead.
                weightUnit != null -> context.getString(weightUnit.nameRes).replaceFirstChar { it.titlecase(Locale.getDefault()) }
                else -> context.getString(R.string.common__weight)
            }
            val reps = context.getString(R.string.common__reps)
            val seconds = context.getString(R.string.common__seconds_short).replaceFirstChar { it.titlecase(Locale.getDefault()) }
            val minutes = context.getString(R.string.common__minutes_short).replaceFirstChar { it.titlecase(Locale.getDefault()) }
            val time = context.getString(R.string.common__time)

            // If fromTypeValue returns null, no heading item is produced and the caller receives
            // null.
            return when (ExerciseType.fromTypeValue(exerciseType)) {
                ExerciseType.STRENGTH -> LabelItem.LabelDataItem(unit, reps, null, null)
                // Bodyweight and assisted share the short bodyweight text, told apart by a "+" or
                // "-" suffix.
                ExerciseType.BODYWEIGHT -> LabelItem.LabelDataItem(context.getString(R.string.common__bodyweight_short) + "+", reps, null, null)
                ExerciseType.ASSISTED -> LabelItem.LabelDataItem(context.getString(R.string.common__bodyweight_short) + "-", reps, null, null)
                // Cardio is the only type that fills all four labels: minutes, seconds, distance
                // and kcal.
                ExerciseType.CARDIO -> LabelItem.LabelDataItem(minutes, seconds, context.getString(R.string.common__distance), context.getString(R.string.common__kcal))
                ExerciseType.WEIGHT_AND_DURATION -> LabelItem.LabelDataItem(unit, seconds, null, null)
                ExerciseType.BODYWEIGHT_AND_DURATION -> LabelItem.LabelDataItem(time, null, null, null)
                ExerciseType.BODYWEIGHT_ONLY -> LabelItem.LabelDataItem(reps, null, null, null)
                // OTHER returns a heading whose labels are all null, which differs from the null
                // returned for an unparsed type.
                ExerciseType.OTHER -> LabelItem.LabelDataItem(null, null, null, null)
                null -> null
            }
        }

        /**
         * Despite their Id names, the first two parameters hold the full SetData and Exercise
         * objects.
         */
        fun createSetDataItem(setDataId: SetData, exerciseId: Exercise, labelDataItem: LabelDataItem): SetDataItem{
            return LabelItem.SetDataItem(setDataId, exerciseId, labelDataItem)
        }
    }

    class WorkoutItem(val workoutId: String, private val exerciseType: String?): LabelItem(typeSix)

    class DatedWorkoutItem(val workoutId: String, private val exerciseType: String?, val date: Date?, val label: String?, val isFlagged: Boolean): LabelItem(
        typeNone)

    class LabelDataItem(val firstLabel: String?, val secondLabel: String?, val thirdLabel: String?, val fourthLabel: String?): LabelItem(typeTwenty)
    class SetDataItem(val setDataId: SetData, val exerciseId: Exercise, private val parent: LabelDataItem): LabelItem(typeTwentyOne)
}
