package ui.extensions

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher

/**
 * Watcher that notifies a callback of when the user starts and stops typing.
 * A user is considered "typing" when they enter text, and is considered "done" when no new text
 * has been entered for [debounceMillis] milliseconds.
 *
 * @property onTypingChanged A function to be called with `true` when the user starts typing and `false` when they stop.
 * @property debounceMillis The duration of inactivity (in milliseconds) to consider the user has stopped typing.
 */
class TypingWatcher(
  private val onTypingChanged: (Boolean) -> Unit,
  private val debounceMillis: Long
) : android.text.TextWatcher {
  // Internal state to track the last reported typing status to avoid redundant calls.
  private var reportedTyping: Boolean = false

  // A timer that fires when the user has been inactive for [debounceMillis] ms.
  private var countDownTimer: CountDownTimer? = null

  /**
   * This method is called immediately after the text being edited has changed.
   * @param s The editable text object.
   */
  override fun afterTextChanged(s: Editable?) {
    // The user has just typed, so they are actively typing.
    setTyping(true)

    // Cancel any previous timer that might be running.
    countDownTimer?.cancel()

    // Start a new timer. If it finishes, it means the user stopped typing.
    countDownTimer = TypingTimer(this, debounceMillis).apply {
      // Every edit restarts the countdown, so false fires debounceMillis after the last edit. With
      // 2000 ms and edits at 0 and 1500 ms, true comes at 0 and false at 3500.
      start()
    }
  }

  /**
   * This method is called before the text being edited is changed. We don't need it.
   */
  override fun beforeTextChanged(s: CharSequence?, a: Int, b: Int, c: Int) {}

  /**
   * This method is called while the text is changing. We don't need it.
   */
  override fun onTextChanged(s: CharSequence?, a: Int, b: Int, c: Int) {}

  /**
   * Updates the typing status and notifies the callback if the status has changed.
   * @param isTyping `true` if the user is currently typing, `false` otherwise.
   */
  private fun setTyping(isTyping: Boolean) {
    // Only call the callback if the status has actually changed.
    if (reportedTyping != isTyping) {
      // A burst of edits reports true once, because later edits find reportedTyping already true.
      onTypingChanged(isTyping)
    }
    // Update the internal state to match the current status.
    this.reportedTyping = isTyping
  }

  /**
   * {@link CountDownTimer} that ticks every 1500ms and countdowns from [millisUntilFinished].
   * After it finishes, it will notify the [TypingWatcher] immediately.
   */
  private class TypingTimer(
    private val watcher: TypingWatcher,
    millisUntilFinished: Long
  ) : CountDownTimer(millisUntilFinished, 1500L) {

    override fun onTick(millisUntilFinished: Long) {
      // Does nothing by design.
    }

    /**
     * Runs on the thread that created the timer in afterTextChanged, so the callback sees both
     * values on that thread.
     */
    override fun onFinish() {
      // The timer has finished, meaning the user has been inactive.
      // Notify the TypingWatcher that typing has stopped.
      watcher.setTyping(false)
    }
  }
}
