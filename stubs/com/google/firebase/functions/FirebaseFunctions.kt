// Stand-in for Firebase Cloud Functions (com.google.firebase.functions): the app's server functions, run on this device.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage

class FirebaseFunctions private constructor() {

    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseFunctions =
            FirebaseApp.getInstance().service(FirebaseFunctions::class.java) { FirebaseFunctions() }
    }
}

/**
 * "deleteAccount" deletes the signed-in user's account and the files stored under its uid; every
 * other function is accepted and answers no data. All of them need a signed-in user.
 */
class HttpsCallableReference internal constructor(private val name: String) {

    fun call(): Task<HttpsCallableResult> = call(null)

    fun call(data: Any?): Task<HttpsCallableResult> = Task.run {
        val user = FirebaseAuth.getInstance().currentUser
            ?: throw FirebaseFunctionsException("UNAUTHENTICATED", "The function must be called while signed in.")
        if (name == "deleteAccount") {
            FirebaseStorage.getInstance().deleteAll(user.uid)
            user.delete().exception?.let { throw it }
        }
        HttpsCallableResult(null)
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

class FirebaseFunctionsException(val code: String, message: String) : Exception(message)
