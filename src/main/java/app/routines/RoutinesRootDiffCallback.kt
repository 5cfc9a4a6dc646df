/*
 * Compares list items for DiffUtil by full data-class equality, so identity and content checks
 * give the same answer.
 */
package app.routines

import androidx.recyclerview.widget.DiffUtil

class RoutinesRootDiffCallback() : DiffUtil.ItemCallback<RoutinesRootAdapterItem>() {

    override fun areItemsTheSame(oldItem: RoutinesRootAdapterItem, newItem: RoutinesRootAdapterItem): Boolean {
        // Any change to type, id or title makes the items count as different, so DiffUtil treats
        // that as a remove plus an insert.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: RoutinesRootAdapterItem, newItem: RoutinesRootAdapterItem): Boolean {
        return newItem == oldItem
    }
}
