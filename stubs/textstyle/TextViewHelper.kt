// Stand-in for the help-desk SDK's text style helper (textstyle.TextViewHelper).
package textstyle

import android.util.TypedValue
import android.widget.TextView

object TextViewHelper {
    fun setTextSize(textView: TextView, sizeSp: Int) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())
    }
}
