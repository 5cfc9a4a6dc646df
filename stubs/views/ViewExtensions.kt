// Stand-in for the help-desk SDK's view helper (views.layoutInflater).
package views

import android.view.LayoutInflater
import android.view.View

val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)
