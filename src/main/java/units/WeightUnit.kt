package units

import android.content.Context
import androidx.annotation.StringRes
import sp.repcount.R

/**
 * [value] is the text stored in the database for the unit.
 */
enum class WeightUnit(val value: String, @StringRes val nameRes: Int, private val kilograms: Float) {
    Kg("kg", R.string.unit__kg, 1f),
    Lbs("lbs", R.string.unit__lbs, 0.45359237f);

    /**
     * Converts [amount] given in [from] into this unit.
     */
    fun convert(amount: Float, from: WeightUnit): Float {
        if (from == this) return amount
        return amount * from.kilograms / kilograms
    }

    companion object {
        val DEFAULT = Kg

        /**
         * Null or unknown text gives null.
         */
        fun fromValue(value: String?): WeightUnit? {
            return values().firstOrNull { it.value.equals(value, ignoreCase = true) }
        }

        /**
         * Pounds in the countries that weigh in pounds (United States, Liberia, Myanmar), else kilograms.
         */
        fun fromContext(context: Context): WeightUnit {
            val country = context.resources.configuration.locales[0].country
            return if (country in listOf("US", "LR", "MM")) Lbs else Kg
        }
    }
}
