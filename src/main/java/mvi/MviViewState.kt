/*
 * Wraps a view state with a flag that tells the view whether to render it. Equality covers both
 * fields, so the state flow treats a change to either field as a new value.
 */
package mvi

import android.os.Parcelable

class MviViewState(
    val viewState: Parcelable,
    val updateUi: Boolean = true,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MviViewState) {
            return false
        }
        if (viewState != other.viewState) {
            return false
        }
        if (updateUi != other.updateUi) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = viewState.hashCode()
        result = 31 * result + (if (updateUi) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MviViewState(viewState=$viewState, updateUi=$updateUi)"
    }
}
