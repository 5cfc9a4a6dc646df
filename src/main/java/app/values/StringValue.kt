/*
 * Wraps a string as a KoinQualifier whose equality, hash code and text all come from that string
 * alone.
 */
package app.values

class StringValue(override val value: String) : KoinQualifier {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringValue) return false
        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value.toString()
    }
}
