// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): no Google account is kept on this device, so signing out has nothing to do.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import com.google.android.gms.tasks.Task

object GoogleSignIn {
    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient()
}

class GoogleSignInClient internal constructor() {
    fun signOut(): Task<Void?> = Task.forResult(null)
}

class GoogleSignInOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}
