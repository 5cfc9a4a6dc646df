/*
 * Defines a closed set of personal-record kinds that can travel between Android components through
 * a Parcel and can also be written with Java serialization. Each kind is mapped, by exhaustive
 * when expressions, to a SetAggregator, to a localized label and to a typed PersonalRecordValue
 * built from a raw float. Only RepRecords carries data, its rep count. Every other kind is a
 * stateless singleton whose parcel form is one int, used just to keep writes and reads the same
 * length. The three mappings are independent of each other and keep no shared state.
 */
package sp.repcount.activities.personalrecords

import units.BodyweightEstimate
import units.Duration
import units.WeightUnit
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import personalrecords.PersonalRecordValue
import sp.repcount.R
import workout.metrics.SetAggregator
import java.io.Serializable

/**
 * Being sealed, the set of subtypes is fixed here, which lets the when blocks below omit an else
 * branch; adding a kind breaks compilation until createStrategy, getLabel and createRecordValue
 * all handle it.
 */
sealed class PersonalRecordType: Serializable, Parcelable {
    /**
     * The singleton parcel pattern starts here and is repeated by every object below:
     * writeToParcel puts exactly one int and createFromParcel consumes exactly one int, so any
     * surrounding data in the same Parcel stays aligned.
     */
    object Estimated1Rm : PersonalRecordType() {

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Estimated1Rm> =
            object : Parcelable.Creator<Estimated1Rm> {
                override fun createFromParcel(`in`: Parcel): Estimated1Rm? {
                    // The int is read only to advance the parcel position past the value written
                    // by writeToParcel; its content is discarded and the existing singleton is
                    // returned.
                    return Estimated1Rm.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<Estimated1Rm?> {
                    // The array holds nulls until the caller fills it, matching the nullable
                    // element type.
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The written value is not inspected on the way back; only its presence matters, since
            // createFromParcel must read one int to stay in step.
            dest.writeInt(1)
        }
    }

    /**
     * Follows the same one-int parcel pattern as Estimated1Rm.
     */
    object UnweightedMaxReps : PersonalRecordType() {

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<UnweightedMaxReps> =
            object : Parcelable.Creator<UnweightedMaxReps> {
                override fun createFromParcel(`in`: Parcel): UnweightedMaxReps? {
                    return UnweightedMaxReps.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<UnweightedMaxReps?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object MaxReps : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MaxReps> =
            object : Parcelable.Creator<MaxReps> {
                override fun createFromParcel(`in`: Parcel): MaxReps? {
                    return MaxReps.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<MaxReps?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object TotalReps : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TotalReps> =
            object : Parcelable.Creator<TotalReps> {
                override fun createFromParcel(`in`: Parcel): TotalReps? {
                    return TotalReps.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<TotalReps?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object TopWeight : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TopWeight> =
            object : Parcelable.Creator<TopWeight> {
                override fun createFromParcel(`in`: Parcel): TopWeight? {
                    return TopWeight.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<TopWeight?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object MinWeight : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MinWeight> =
            object : Parcelable.Creator<MinWeight> {
                override fun createFromParcel(`in`: Parcel): MinWeight? {
                    return MinWeight.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<MinWeight?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object TotalTime : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TotalTime> =
            object : Parcelable.Creator<TotalTime> {
                override fun createFromParcel(`in`: Parcel): TotalTime? {
                    return TotalTime.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<TotalTime?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object MaxTime : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MaxTime> =
            object : Parcelable.Creator<MaxTime> {
                override fun createFromParcel(`in`: Parcel): MaxTime? {
                    return MaxTime.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<MaxTime?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object TotalSets : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TotalSets> =
            object : Parcelable.Creator<TotalSets> {
                override fun createFromParcel(`in`: Parcel): TotalSets? {
                    return TotalSets.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<TotalSets?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Unlike the singletons, each instance carries its rep count. Because it is a data class, two
     * instances with the same numReps are equal, for example RepRecords(5) == RepRecords(5).
     */
    data class RepRecords(val numReps: Int) : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // numReps takes the slot the singletons fill with a placeholder, and is the only value
            // written, so the read in CREATOR must stay a single readInt.
            dest.writeInt(numReps)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RepRecords> =
                object : Parcelable.Creator<RepRecords> {
                    override fun createFromParcel(`in`: Parcel): RepRecords? {
                        // Rebuilds the kind from the single int, so a parcel round trip of
                        // RepRecords(3) yields RepRecords(3).
                        return RepRecords(`in`.readInt())
                    }

                    override fun newArray(size: Int): Array<RepRecords?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    object Volume : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Volume> =
            object : Parcelable.Creator<Volume> {
                override fun createFromParcel(`in`: Parcel): Volume? {
                    return Volume.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<Volume?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object Power : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Power> =
            object : Parcelable.Creator<Power> {
                override fun createFromParcel(`in`: Parcel): Power? {
                    return Power.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<Power?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object MaxPower : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MaxPower> =
            object : Parcelable.Creator<MaxPower> {
                override fun createFromParcel(`in`: Parcel): MaxPower? {
                    return MaxPower.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<MaxPower?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object Kcal : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Kcal> =
            object : Parcelable.Creator<Kcal> {
                override fun createFromParcel(`in`: Parcel): Kcal? {
                    return Kcal.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<Kcal?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object Distance : PersonalRecordType() {
        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Distance> =
            object : Parcelable.Creator<Distance> {
                override fun createFromParcel(`in`: Parcel): Distance? {
                    return Distance.also { `in`.readInt() }
                }

                override fun newArray(size: Int): Array<Distance?> {
                    return arrayOfNulls(size)
                }
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    // Rep records have no aggregator of their own, so null is returned for them.
    fun createStrategy(): SetAggregator? {
        // Each call builds a fresh aggregator instance, so callers get independent state per call.
        return when (this) {
            // The package qualifier is required because, inside this sealed class, MaxReps and
            // TotalReps resolve to the nested objects, not to the aggregator classes of the same
            // name.
            MaxReps -> workout.metrics.MaxReps()
            Estimated1Rm -> workout.metrics.MaxEstimatedOneRepMax()
            is RepRecords -> null
            UnweightedMaxReps -> workout.metrics.MaxUnweightedReps()
            Volume -> workout.metrics.TotalLoadVolume()
            TotalReps -> workout.metrics.TotalReps()
            TotalSets -> workout.metrics.SetCount()
            TopWeight -> workout.metrics.MaxValidValue()
            MinWeight -> workout.metrics.MinValidValue()
            TotalTime -> workout.metrics.DurationSum()
            MaxTime -> workout.metrics.MaxDuration()
            Kcal -> workout.metrics.CountSum()
            Power -> workout.metrics.LoadTimesDurationTotal()
            MaxPower -> workout.metrics.LoadTimesDuration()
            Distance -> workout.metrics.DistanceSum()
        }
    }

    /**
     * The returned text comes from the app's string resources, so it follows the device locale.
     */
    fun getLabel(context: Context): String {
        return when (this) {
            Estimated1Rm -> context.getString(R.string.chart__est_1rm_short)
            UnweightedMaxReps -> context.getString(R.string.personal_records__unweighted_max_reps)
            MaxReps -> context.getString(R.string.chart__max_reps)
            is RepRecords -> context.getString(R.string.personal_records__x_rep_max).format(numReps)
            Volume -> context.getString(R.string.chart__volume)
            TotalReps -> context.getString(R.string.chart__total_reps)
            TotalSets -> context.getString(R.string.chart__total_sets)
            TopWeight -> context.getString(R.string.chart__top_weight)
            MinWeight -> context.getString(R.string.chart__min_weight)
            TotalTime -> context.getString(R.string.chart__total_time)
            MaxTime -> context.getString(R.string.chart__max_time)
            Kcal -> context.getString(R.string.common__kcal)
            Distance -> context.getString(R.string.common__distance)
            Power -> context.getString(R.string.chart__power)
            MaxPower -> context.getString(R.string.chart__max_power)
        }
    }

    /**
     * Converts a raw float into the value type suited to this kind. weightUnit is used only by the
     * weight branch and is ignored for counts and times.
     */
    fun createRecordValue(recordNumber: Float, weightUnit: WeightUnit): PersonalRecordValue {
        return when (this) {
            // Load-based kinds keep the float unrounded and attach the given unit. RepRecords
            // belongs here because the record for a rep count is a weight rather than a count.
            MinWeight,
            TopWeight,
            is RepRecords,
            Estimated1Rm,
            Volume ->
                PersonalRecordValue.Weight(
                    BodyweightEstimate(
                        number = recordNumber,
                        weightUnit = weightUnit,
                    )
                )

            // Count-like kinds are truncated toward zero by toInt, so 12.9 becomes 12 and -0.5
            // becomes 0; Kcal, Distance and both power kinds lose their fractional part here.
            Kcal,
            Distance,
            MaxReps,
            TotalReps,
            TotalSets,
            UnweightedMaxReps,
            MaxPower,
            Power ->
                PersonalRecordValue.Number(recordNumber.toInt())

            // The float is taken as seconds and truncated, so 90.7 becomes a Duration of 90
            // seconds.
            TotalTime,
            MaxTime ->
                PersonalRecordValue.Time(
                    Duration(seconds = recordNumber.toInt())
                )
        }
    }


}
