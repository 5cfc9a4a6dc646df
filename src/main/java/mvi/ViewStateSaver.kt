package mvi

import android.os.Bundle
import android.os.Parcelable

/**
 * Saves a view state into a Bundle and reads it back.
 */
interface ViewStateSaver {
    fun restore(bundle: Bundle): Parcelable?

    fun save(bundle: Bundle, viewState: Parcelable)
}
