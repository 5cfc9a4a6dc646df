/*
 * Throwable subclass that carries only a message and extends Throwable directly rather than
 * Exception.
 */
package app.exception

internal class MessageException(s: String) : Throwable(s)
