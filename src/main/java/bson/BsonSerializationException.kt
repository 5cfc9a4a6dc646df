/*
 * Exception requiring a message; its string form shows only the cause's message.
 */
package bson

class BsonSerializationException(message: String, cause: Throwable? = null) :
    BsonException(message, cause) {
    override fun toString(): String = "BsonSerializationException(message=$message, cause=${cause?.message})"
}
