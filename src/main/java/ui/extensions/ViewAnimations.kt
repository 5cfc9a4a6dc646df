/*
 * showKeyboard requests the soft keyboard for a view through the input method service;
 * clearAnimation drops the view's running animation.
 */
package ui.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewAnimations {
    fun showKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun clearAnimation(view: View) {
        view.clearAnimation()
    }
}
