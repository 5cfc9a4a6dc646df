/*
 * Joins two modifiers into one chain whose folding visits the inner elements before the outer
 * ones, with equality and hashing over both halves.
 */
package ui.modifier

class CombinedModifier(
    internal val inner: Modifier,
    internal val outer: Modifier
) : Modifier {

    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R) =
        outer.foldIn(inner.foldIn(initial, operation), operation)

    override fun all(predicate: (Modifier.Element) -> Boolean) =
        inner.all(predicate) && outer.all(predicate)

    override fun equals(other: Any?) =
        other is CombinedModifier && inner == other.inner && outer == other.outer

    override fun hashCode() = inner.hashCode() + 31 * outer.hashCode()

    /**
     * Lists the elements in fold order, comma-separated, inside brackets.
     */
    override fun toString() = "[" + foldIn("") { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"
}
