/*
 * Turns set data into display strings and returns the caller's placeholder when a value is
 * missing. Decimals show at most two fraction digits, time parts come from ElapsedFormatter, and
 * labels are passed on to SetLabelFormatter.
 */
package app.workout

import app.config.ElapsedFormatter
import app.config.setIndex
import units.WeightUnit
import java.text.DecimalFormat
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData

class SetValueFormatter(private val setLabelFormatter: SetLabelFormatter) {
    fun formatInteger(data: SetData?, placeholder: String): String {
        var repsText = placeholder
        data?.reps?.let {
            repsText = it.toString()
        }
        return repsText
    }

    fun formatLibraryNumber(data: SetData?, placeholder: String): String {
        return ElapsedFormatter.formatSecondsPart(data, placeholder)
    }

    fun formatDecimal(data: SetData?, placeholder: String): String {
        var distanceText = placeholder
        data?.distance?.let {
            // The "#.##" pattern drops trailing zeros, so 2.50 shows as 2.5 and 3.0 shows as 3.
            val df = DecimalFormat("#.##")
            distanceText = df.format(it)
        }
        return distanceText
    }

    fun formatLibraryValue(data: SetData?, placeholder: String): String {
        return ElapsedFormatter.formatRawValue(data, placeholder)
    }

    fun formatReps(data: SetData?, defaultValue: String): String {
        var repsText = defaultValue
        // The value comes from the kcal field.
        data?.kcal?.let {
            repsText = it.toString()
        }
        return repsText
    }

    fun formatLibraryText(data: SetData?, placeholder: String): String {
        return ElapsedFormatter.formatMinutesPart(data, placeholder)
    }

    fun getNotes(data: SetData?): String {
        return data?.notes?:""
    }

    fun formatSignedValue(
        data: SetData?,
        weightUnit: WeightUnit?,
        defaultValue: String
    ): String {
        // The weight is converted into the requested unit before any sign change.
        var weight = data?.weightWithUnit?.valueIn(weightUnit)
        val exerciseType = data?.workoutSet?.exercise?.exerciseType.let { ExerciseType.fromTypeValue(it) }
        if (weight != null && ExerciseType.ASSISTED == exerciseType) {
            // Assisted weight is shown with its sign flipped
            weight = -weight
            // Negating 0f gives -0f, which DecimalFormat would print as "-0". Resetting it to 0f
            // prints "0".
            if (weight == -0f) weight = 0f
        }
        // A set with no weight returns the default even after the assisted check.
        if (data?.weightWithUnit == null) return defaultValue
        return DecimalFormat("#.##").format(weight)
    }

    fun getSetLabel(data: SetData?): String? {
        return setLabelFormatter.buildLabel(data)
    }

    fun isFirstSet(data: SetData?): Boolean {
        // A missing set or a missing index counts as first, just as index 0 does.
        return (data?.workoutSet?.setIndex?:0) == 0
    }
}
