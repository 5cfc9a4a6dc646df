/*
 * Holds the optional routine id, transition name and routine group id a RoutineFragment is opened
 * with, and rebuilds them from a Bundle. Every field may be null: a missing key and a key stored
 * with a null value both give null, so fromBundle never throws for absent arguments. equals and
 * hashCode compare and combine the three strings.
 */
package sp.repcount.activities.routine

import android.os.Bundle

data class RoutineFragmentArgs(
        val routineId: String?,
        val transitionName: String?,
        val routineGroupId: String?
) {
        companion object {
                @JvmStatic
                fun fromBundle(bundle: Bundle): RoutineFragmentArgs {
                        bundle.classLoader = RoutineFragmentArgs::class.java.classLoader
                        val __routineId: String?
                        __routineId = if (bundle.containsKey("routineId")) {
                                bundle.getString("routineId")
                        } else {
                                null
                        }
                        val __transitionName: String?
                        __transitionName = if (bundle.containsKey("transitionName")) {
                                bundle.getString("transitionName")
                        } else {
                                null
                        }
                        val __routineGroupId: String?
                        __routineGroupId = if (bundle.containsKey("routineGroupId")) {
                                bundle.getString("routineGroupId")
                        } else {
                                null
                        }
                        return RoutineFragmentArgs(
                                __routineId, __transitionName, __routineGroupId
                        )
                }
        }

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other == null || this::class.java != other::class.java) return false
                other as RoutineFragmentArgs
                if (routineId != other.routineId) return false
                if (transitionName != other.transitionName) return false
                if (routineGroupId != other.routineGroupId) return false
                return true
        }

        override fun hashCode(): Int {
                // A null routine id contributes 0. The next two lines call Kotlin's hashCode
                // extension on nullable values, which also gives 0 for null, so all-null args hash
                // to 0.
                var result = routineId?.hashCode() ?: 0
                result = 31 * result + transitionName.hashCode()
                result = 31 * result + routineGroupId.hashCode()
                return result
        }
}
