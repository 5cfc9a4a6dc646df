// Stand-in for Firebase Authentication's id-token result (com.google.firebase.auth.GetTokenResult); the token is a local placeholder.
package com.google.firebase.auth

class GetTokenResult internal constructor(val token: String?, val signInProvider: String?)
