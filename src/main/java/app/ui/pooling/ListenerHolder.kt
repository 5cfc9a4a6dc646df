package app.ui.pooling

import androidx.customview.poolingcontainer.PoolingContainerListener as PoolingListener

/**
 * Registry object container for a [View] recycle event.
 */
internal class ListenerHolder {
  private val listeners = mutableListOf<PoolingListener>()

  public fun addListener(listener: PoolingListener) {
    // Duplicates are kept, so a listener added twice is notified twice.
    listeners.add(listener)
  }

  public fun removeListener(listener: PoolingListener) {
    // Removes only the first occurrence of the listener.
    listeners.remove(listener)
  }

  /**
   * Notify the [PoolingListener]s that the View is released.
   */
  public fun notifyReleased() {
    // Listeners are called from the last added to the first.
    for (listenerIndex in listeners.indices.reversed()) {
      val registeredListener = listeners[listenerIndex]
      registeredListener.onRelease()
    }
  }
}
