/*
 * Tags a set as normal, warm-up or drop set. `toString` yields the lower-case value, and
 * `fromValue` parses it back.
 */
package sp.repcount.database.model

enum class SetType(val value: String) {
    NORMAL("normal"),
    WARM_UP("warmup"),
    DROP_SET("dropset");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Null or unknown values fall back to NORMAL, so this never returns null.
         */
        fun fromValue(value: String?): SetType {
            for (wt in SetType.values()) {
                if (wt.value.equals(value, ignoreCase = true)) return wt
            }
            return NORMAL
        }

        val arrow: String
            get() = "\u2193"
    }
}
