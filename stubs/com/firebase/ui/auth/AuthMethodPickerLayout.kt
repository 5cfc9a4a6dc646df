// Stand-in for FirebaseUI Auth's custom picker layout (com.firebase.ui.auth.AuthMethodPickerLayout): the app's layout and which of its views start which sign-in.
package com.firebase.ui.auth

import android.os.Parcel
import android.os.Parcelable

class AuthMethodPickerLayout private constructor(
    val mainLayout: Int,
    /** Provider id to the id of the view that starts it. */
    val providersButton: Map<String, Int>,
    val tosPpView: Int,
) : Parcelable {

    class Builder(private val mainLayout: Int) {
        private val buttons = LinkedHashMap<String, Int>()
        private var tosPpView = 0

        fun setGoogleButtonId(id: Int) = apply { buttons[AuthUI.GOOGLE_PROVIDER] = id }
        fun setEmailButtonId(id: Int) = apply { buttons[AuthUI.EMAIL_PROVIDER] = id }
        fun setAppleButtonId(id: Int) = apply { buttons[AuthUI.APPLE_PROVIDER] = id }
        fun setAnonymousButtonId(id: Int) = apply { buttons[AuthUI.ANONYMOUS_PROVIDER] = id }
        fun setTosAndPrivacyPolicyId(id: Int) = apply { tosPpView = id }

        /**
         * Builds even with no provider button set. FirebaseUI's build() throws
         * IllegalArgumentException when no button is configured.
         */
        fun build() = AuthMethodPickerLayout(mainLayout, buttons, tosPpView)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mainLayout)
        dest.writeInt(tosPpView)
        dest.writeInt(providersButton.size)
        providersButton.forEach { (provider, id) ->
            dest.writeString(provider)
            dest.writeInt(id)
        }
    }

    companion object CREATOR : Parcelable.Creator<AuthMethodPickerLayout> {
        override fun createFromParcel(source: Parcel): AuthMethodPickerLayout {
            val layout = source.readInt()
            val tos = source.readInt()
            val buttons = LinkedHashMap<String, Int>()
            repeat(source.readInt()) { buttons[source.readString()!!] = source.readInt() }
            return AuthMethodPickerLayout(layout, buttons, tos)
        }

        override fun newArray(size: Int) = arrayOfNulls<AuthMethodPickerLayout>(size)
    }
}
