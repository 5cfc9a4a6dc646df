package units

import android.content.Context
import android.text.format.DateUtils

data class Duration(val seconds: Int) {
    /**
     * "M:SS", or "H:MM:SS" from one hour on.
     */
    fun format(context: Context): String {
        return DateUtils.formatElapsedTime(seconds.toLong())
    }
}
