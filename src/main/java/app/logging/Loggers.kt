/*
 * Returns the SLF4J logger registered under the given name.
 */
package app.logging

import org.slf4j.Logger
import org.slf4j.LoggerFactory

fun getLogger(name: String): Logger = LoggerFactory.getLogger(name)
