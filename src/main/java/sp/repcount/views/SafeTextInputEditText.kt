package sp.repcount.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/** The text field of the app's forms. */
class SafeTextInputEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs)
