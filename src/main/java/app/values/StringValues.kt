/*
 * Both functions simply wrap the name in a new StringValue.
 */
package app.values

object StringValues {
    fun fromString(name: String): StringValue {
        return StringValue(name)
    }

    fun of(name: String): StringValue {
        return StringValue(name)
    }
}
