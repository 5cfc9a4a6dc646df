/*
 * Wraps a Number, converting it to Double, Int or Long on demand.
 */
package bson

import org.mongodb.kbson.u_2

abstract class BsonNumber(private val number: Number) : u_2() {
    fun asDouble(): Double = number.toDouble()
    fun asInt32(): Int = number.toInt()
    fun asInt64(): Long = number.toLong()
}
