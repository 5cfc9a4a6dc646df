/*
 * EditText helpers that wrap listener registration and cursor moves in lambdas. addTextWatcher
 * builds a TextWatcher that forwards to whichever callbacks are given and attaches it before
 * returning it. The editor-action listener routes through handleEditorAction, which decides
 * whether an action or key press counts as a submit.
 */
package ui.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

fun EditText.addAfterTextChangedListener(
  action: (Editable) -> Unit
): TextWatcher = addTextWatcher(afterChanged = action)

/**
 * @see Editable
 * @return TextWatcher
 */
fun EditText.addTextWatcher(
  beforeChanged: ((CharSequence, Int, Int, Int) -> Unit)? = null,
  onChanged: ((CharSequence, Int, Int, Int) -> Unit)? = null,
  afterChanged: ((Editable) -> Unit)? = null
) = object : TextWatcher {
  override fun afterTextChanged(editable: Editable) {
    afterChanged?.invoke(editable)
  }

  override fun beforeTextChanged(
    charSequence: CharSequence,
    start: Int,
    count: Int,
    after: Int
  ) {
    beforeChanged?.invoke(charSequence, start, count, after)
  }

  override fun onTextChanged(
    charSequence: CharSequence,
    start: Int,
    before: Int,
    count: Int
  ) {
    onChanged?.invoke(charSequence, start, before, count)
  }
}.also {
  // The watcher is already attached when returned, so keep the reference only to remove it later
  // with removeTextChangedListener.
  addTextChangedListener(it)
}

fun EditText.moveCursorToEnd() = setSelection(text.length)

fun EditText.moveCursorToStart() = setSelection(0)

fun EditText.setFocusChangeListener(
  runAction: (hasFocus: Boolean) -> Unit
) {
  // Replaces any focus listener already set on this view.
  onFocusChangeListener =
    OnFocusChangeListener { _, hasFocus ->
      notifyFocusChange(runAction, hasFocus)
    }
}

fun EditText.setImeActionListener(
  imeActionId: Int = EditorInfo.IME_ACTION_DONE,
  enterKeySubmits: Boolean = false,
  runAction: () -> Unit
) {
  setOnEditorActionListener { view, action, event ->
    handleEditorAction(
        imeActionId,
        enterKeySubmits,
        runAction,
        view,
        action,
        event
    )
  }
}

fun EditText.addTypingListener(
  debounceMillis: Long,
  isTyping: (Boolean) -> Unit
) {
  // TypingWatcher reports true on the first edit and false once debounceMillis pass with no
  // further edits.
  addTextChangedListener(TypingWatcher(isTyping, debounceMillis))
}

fun EditText.setTextAndCursorToEnd(text: String) {
  setText(text)
  // The argument's length matches the text just set, so the cursor lands after the last character.
  setSelection(text.length)
}

fun EditText.focusAndShowKeyboard() {
  requestFocus()
  ViewAnimations.showKeyboard(this)
}

private fun notifyFocusChange(
  runAction: (hasChange: Boolean) -> Unit,
  hasFocus: Boolean
) {
  runAction(hasFocus)
}

/**
 * Returns true, consuming the event, when actionId equals imeActionId, or when enterKeySubmits is
 * set and a hardware Enter key-down arrives as IME_NULL. Because && binds tighter than ||, an
 * Enter key-up returns false, so runAction runs once per press rather than twice.
 */
private fun handleEditorAction(
  imeActionId: Int,
  enterKeySubmits: Boolean,
  runAction: () -> Unit,
  view: TextView,
  actionId: Int,
  event: KeyEvent
): Boolean = if (actionId == imeActionId ||
  enterKeySubmits &&
  actionId == EditorInfo.IME_NULL &&
  event.action == KeyEvent.ACTION_DOWN &&
  event.keyCode == KeyEvent.KEYCODE_ENTER
) {
  runAction()
  true
} else {
  false
}
