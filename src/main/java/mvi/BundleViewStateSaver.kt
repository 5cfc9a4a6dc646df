/*
 * Keeps one Parcelable view state in a Bundle under a key built from the class id; restore gives
 * null when the value is absent or not Parcelable.
 */
package mvi

import android.os.Bundle
import android.os.Parcelable

class BundleViewStateSaver(
    classId: String,
) : ViewStateSaver {
    private val bundleKey = "MVI_SAVED_STATE_$classId"

    override fun restore(bundle: Bundle): Parcelable? {
        return bundle[bundleKey] as? Parcelable
    }

    override fun save(bundle: Bundle, viewState: Parcelable) {
        return bundle.putParcelable(bundleKey, viewState)
    }
}
