// Stand-in for Firebase Authentication's collision error (com.google.firebase.auth.FirebaseAuthUserCollisionException): the credential belongs to another account.
package com.google.firebase.auth

class FirebaseAuthUserCollisionException(val errorCode: String, message: String) : Exception(message)
