package sp.repcount.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.google.android.material.textfield.TextInputEditText

/**
 * A text field that reports moving on (the keyboard's next or done action, or enter) as [NavigationListener.down]
 * and moving back (delete in an empty field) as [NavigationListener.up].
 */
class NavigationEnabledEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    private var listener: NavigationListener? = null

    init {
        setOnEditorActionListener { _, actionId, event ->
            val enter = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || enter) {
                listener?.down()
                listener != null
            } else {
                false
            }
        }
    }

    fun setListener(listener: NavigationListener?) {
        this.listener = listener
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && text.isNullOrEmpty() && listener != null) {
            listener?.up()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    interface NavigationListener {
        fun up()
        fun down()
    }
}
