/*
 * Abstract unchecked exception base forwarding an optional message and cause.
 */
package bson

abstract class BsonException(message: String? = null, cause: Throwable? = null, private val code: Int? = null) :
    RuntimeException(message, cause)
