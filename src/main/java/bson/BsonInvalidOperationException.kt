/*
 * Concrete exception whose string form shows the message and full cause.
 */
package bson

class BsonInvalidOperationException(
    message: String? = null,
    cause: Throwable? = null,
) : BsonException(message, cause) {
    override fun toString(): String = "BsonInvalidOperationException(message=$message, cause=$cause)"
}
