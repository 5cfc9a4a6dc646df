// Stand-in for the help-desk SDK's cookie keeper (u8.CookiePersister): keeps the cookies the Docs answers set.
package u8

import okhttp3.Headers

class CookiePersister {
    val cookies = mutableListOf<String>()

    fun persist(headers: Headers) {
        cookies += headers.values("Set-Cookie")
    }
}
