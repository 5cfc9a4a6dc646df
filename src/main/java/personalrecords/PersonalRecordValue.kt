/*
 * Holds a record's value as a count, a duration or a weight, each ordered only against values of
 * the same kind. The comparisons let records be ranked, and format turns any kind into display
 * text.
 */
package personalrecords

import android.content.Context
import units.BodyweightEstimate
import units.Duration
import units.WeightUnit

sealed class PersonalRecordValue : Comparable<PersonalRecordValue> {

    data class Number(val value: Int) : PersonalRecordValue() {
        override fun compareTo(other: PersonalRecordValue): Int {
            if (other !is Number) {
                // Mixing kinds throws IllegalArgumentException instead of giving an order, so
                // callers must compare like with like; Time and Weight keep the same rule.
                throw java.lang.IllegalArgumentException("Trying to compare number to something else")
            }
            return value.compareTo(other.value)
        }
    }

    data class Time(val durationValue: Duration) : PersonalRecordValue() {
        override fun compareTo(other: PersonalRecordValue): Int {
            if (other !is Time) {
                throw java.lang.IllegalArgumentException("Trying to compare time to other type")
            }
            // Durations are ordered by their seconds alone.
            return durationValue.seconds.compareTo(other.durationValue.seconds)
        }
    }

    data class Weight(val weightValue: BodyweightEstimate) : PersonalRecordValue() {
        override fun compareTo(other: PersonalRecordValue): Int {
            if (other !is Weight) {
                throw java.lang.IllegalArgumentException("Trying to compare a weight value to another type")
            }
            return weightValue.compareTo(other.weightValue)
        }
    }

    /**
     * The weight unit is used only for Weight values; the when needs no else because each subclass
     * of the sealed class is matched.
     */
    fun format(weightUnit: WeightUnit?, context: Context): String {
        return when (this) {
            is Number -> {
                value.toString()
            }
            is Time -> {
                durationValue.format(context)
            }
            is Weight -> {
                weightValue.format(weightUnit, context)
            }
        }
    }
}
