// Stand-in for Firebase Authentication's credential (com.google.firebase.auth.AuthCredential): which provider and account to sign in with.
package com.google.firebase.auth

/** [provider] is a provider id such as "google.com", "password" or "apple.com". */
open class AuthCredential(val provider: String, val email: String)
