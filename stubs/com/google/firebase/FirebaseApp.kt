// Stand-in for Firebase core (com.google.firebase.FirebaseApp): holds the application context the other Firebase stand-ins work in.
package com.google.firebase

import android.content.Context

/**
 * The default app, made by [FirebaseInitProvider][com.google.firebase.provider.FirebaseInitProvider]
 * when the application starts (or by [initializeApp]). Each Firebase stand-in keeps its state in
 * this app's private storage, so a new app (a restart, or a new test) starts from what was stored.
 */
class FirebaseApp private constructor(val applicationContext: Context) {

    private val services = HashMap<Class<*>, Any>()

    /** One instance of each service per app, made on first use. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> service(type: Class<T>, create: (Context) -> T): T =
        services.getOrPut(type) { create(applicationContext) } as T

    companion object {
        @Volatile
        private var default: FirebaseApp? = null

        /** Returns the default app when it was already made for this application. */
        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp {
            val applicationContext = context.applicationContext ?: context
            default?.let { if (it.applicationContext === applicationContext) return it }
            return FirebaseApp(applicationContext).also { default = it }
        }

        @JvmStatic
        fun getInstance(): FirebaseApp =
            default ?: throw IllegalStateException(
                "Default FirebaseApp is not initialized: declare com.google.firebase.provider.FirebaseInitProvider in the manifest"
            )
    }
}
