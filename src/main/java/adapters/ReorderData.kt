/*
 * Pairs an optional display label with an arbitrary payload for one reorderable row.
 */
package adapters

data class ReorderData(val label: String?, val data: Any)
