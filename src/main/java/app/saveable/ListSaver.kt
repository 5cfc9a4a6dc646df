package app.saveable

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope

/**
 * Creates a [Saver] that stores a value as a list of items.
 *
 * @param save callback which will be called when we need to save our original value. This
 * lambda should return a list whose non-null elements are accepted by
 * [androidx.compose.runtime.saveable.SaverScope.canBeSaved].
 * @param restore callback which will be called to regain the original value.
 * @throws IllegalArgumentException if an item cannot be saved.
 */
fun <Original : Any> listSaver(
    save: SaverScope.(value: Original) -> List<Any?>,
    restore: (list: List<Any?>) -> Original?
): Saver<Original, Any> = Saver(
    save = {
        val list = save(it)
        for (index in 0 until list.size) {
            val item = list[index]
            // Nulls pass. Any other element must pass canBeSaved, or require throws
            // IllegalArgumentException before anything is stored.
            require(item == null || canBeSaved(item)) { "item can't be saved" }
        }
        // An empty list is not saved
        if (list.isNotEmpty()) ArrayList(list) else null
    },
    restore = @Suppress("UNCHECKED_CAST") (restore as (Any) -> Original?)
)
