// Stand-in for the help-desk SDK's id maker (app.chat.repository.UuidGenerator): a random UUID.
package app.chat.repository

import java.util.UUID

class UuidGenerator {
    fun generate(): String = UUID.randomUUID().toString()
}

/** The name the chat's typing sender gives it. */
typealias ChatIdGenerator = UuidGenerator
