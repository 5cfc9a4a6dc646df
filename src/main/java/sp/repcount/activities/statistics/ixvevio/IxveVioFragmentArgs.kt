/*
 * Holds the arguments for the IxveVio destination and converts them to and from a Bundle, using
 * each property name as its key. toBundle writes every field, including the null ones. fromBundle
 * reads a key only when it is present, otherwise falling back to -1 for chartId and null for the
 * strings. As a result, a bundle made by toBundle reads back into an equal object.
 */
package sp.repcount.activities.statistics.ixvevio

import android.os.Bundle

data class IxveVioFragmentArgs(
    val chartId: Int,
    val exerciseIdentity: String?,
    val categoryIdentity: String?,
    val title: String?,
    val sourceWorkout: String?
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("chartId", this.chartId)
        result.putString("exerciseIdentity", this.exerciseIdentity)
        result.putString("categoryIdentity", this.categoryIdentity)
        result.putString("title", this.title)
        // A null value is still stored under its key, so containsKey is true when the bundle is
        // read back and getString returns null.
        result.putString("sourceWorkout", this.sourceWorkout)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IxveVioFragmentArgs {
            // Setting this before any read means the bundle's contents are unparcelled with this
            // class's loader.
            bundle.classLoader = IxveVioFragmentArgs::class.java.classLoader
            // Only the presence of the key is checked. A stored 0 stays 0, and only a missing key
            // produces -1.
            val __chartId: Int = if (bundle.containsKey("chartId")) {
                bundle.getInt("chartId")
            } else {
                -1
            }
            val __exerciseIdentity : String? = if (bundle.containsKey("exerciseIdentity")) {
                bundle.getString("exerciseIdentity")
            } else {
                null
            }
            val __categoryIdentity : String? = if (bundle.containsKey("categoryIdentity")) {
                bundle.getString("categoryIdentity")
            } else {
                null
            }
            val __title : String? = if (bundle.containsKey("title")) {
                bundle.getString("title")
            } else {
                null
            }
            val __sourceWorkout : String? = if (bundle.containsKey("sourceWorkout")) {
                bundle.getString("sourceWorkout")
            } else {
                null
            }
            return IxveVioFragmentArgs(__chartId, __exerciseIdentity, __categoryIdentity, __title, __sourceWorkout)
        }
    }
}
