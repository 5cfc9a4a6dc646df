package app.ui.pooling

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children
import androidx.customview.poolingcontainer.PoolingContainerListener as PoolingListener
import androidx.customview.poolingcontainer.R

/**
 * Tag ids come from the androidx poolingcontainer resources, so views tagged through that library
 * share these keys.
 */
private val listenerHolderTag = R.id.pooling_container_listener_holder_tag
private val isPoolingContainerTag = R.id.is_pooling_container_tag

fun View.addPoolingContainerListener(listener: PoolingListener) {
  val holder = getOrCreateHolder(this)
  holder.addListener(listener)
}

fun View.removePoolingContainerListener(listener: PoolingListener) {
  // Attaches an empty holder to the view if it had none before.
  val holder = getOrCreateHolder(this)
  holder.removeListener(listener)
}

/**
 * Marks or unmarks this [View] as a pooling container.
 *
 * @param enabled whether this [View] is a pooling container.
 */
fun View.setPoolingContainer(enabled: Boolean) {
  setTag(isPoolingContainerTag, enabled)
}

/**
 * A missing or non-Boolean tag counts as not a pooling container.
 */
fun View.isPoolingContainer(): Boolean = getTag(isPoolingContainerTag) as? Boolean ?: false

/**
 * Indicates if any ancestor of this [View] is a pooling container.
 *
 * @see setPoolingContainer
 */
public fun View.hasPoolingContainerAncestor(): Boolean = ancestors.any { it is View && it.isPoolingContainer() }

/**
 * Notifies the listeners of this [View] and of all views below it that they are released.
 */
public fun View.dispatchRelease() {
  // allViews yields this view and every descendant. Each one gets a holder even if it never had
  // listeners.
  allViews.forEach { view ->
    val holder = getOrCreateHolder(view)
    holder.notifyReleased()
  }
}

/**
 * Notifies the listeners of each direct child of this [ViewGroup] that they are released.
 *
 * @see setPoolingContainer
 */
public fun ViewGroup.dispatchReleaseChildren() {
  // Reaches only direct children, not deeper descendants as dispatchRelease does.
  children.forEach { view ->
    val holder = getOrCreateHolder(view)
    holder.notifyReleased()
  }
}

/**
 * Returns the [ListenerHolder] of the [View], creating it if missing.
 */
private fun getOrCreateHolder(view: View): ListenerHolder =
  when (val holder = view.getTag(listenerHolderTag) as ListenerHolder?) {
    is ListenerHolder -> holder
    else -> {
      val newHolder = ListenerHolder()
      view.setTag(listenerHolderTag, newHolder)
      newHolder
    }
  }
