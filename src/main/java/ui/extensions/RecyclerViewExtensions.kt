/*
 * Smooth-scrolls a linear list to its visual top: position 0 normally, the last item when
 * reversed; empty lists do nothing.
 */
package ui.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.scrollToTop() {
  (layoutManager as? LinearLayoutManager)?.let { layoutManager ->
    layoutManager.itemCount.takeIf { it > 0 }?.let { numberMessages ->
      if (!layoutManager.reverseLayout) {
        smoothScrollToPosition(0)
      } else {
        smoothScrollToPosition(numberMessages - 1)
      }
    }
  }
}
