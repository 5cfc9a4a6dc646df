package units

import android.content.Context
import app.ui.extensions.formatFloat

/**
 * A weight and the unit it was entered in; a null unit means the weight is in whatever unit it is
 * read in.
 */
data class BodyweightEstimate(val number: Float, val weightUnit: WeightUnit?) : Comparable<BodyweightEstimate> {

    fun valueIn(unit: WeightUnit?): Float {
        if (unit == null || weightUnit == null) return number
        return unit.convert(number, weightUnit)
    }

    override fun compareTo(other: BodyweightEstimate): Int {
        val unit = weightUnit ?: other.weightUnit
        return valueIn(unit).compareTo(other.valueIn(unit))
    }

    /**
     * For example "82.5 kg"; without a unit, the number alone.
     */
    fun format(unit: WeightUnit?, context: Context): String {
        val shown = unit ?: weightUnit ?: return number.formatFloat()
        return valueIn(shown).formatFloat() + " " + context.getString(shown.nameRes)
    }
}
