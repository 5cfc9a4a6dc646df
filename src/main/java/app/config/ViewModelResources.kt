/*
 * Resolves string resources through the RepCountApplication held by an AndroidViewModel.
 */
package app.config

import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import sp.repcount.RepCountApplication

fun AndroidViewModel.getString(@StringRes resId: Int): String {
	return getApplication<RepCountApplication>().getString(resId)
}
