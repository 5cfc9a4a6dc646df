/*
 * Collects a sheet title and group builders, then creates the bottom sheet fragment. Groups are
 * built only inside build(), so actions added to a group builder after addGroup still count, and
 * any group left with no actions is dropped.
 */
package actionsheet

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ActionSheetBuilder(private val context: Context) {
    private var title: String? = null
    private val groups: MutableList<ActionSheetGroupBuilder> = mutableListOf()

    fun addGroup(): ActionSheetGroupBuilder {
        val group = ActionSheetGroupBuilder(context)
        groups.add(group)
        return group
    }

    fun build(): BottomSheetDialogFragment {
        val groups = groups
            .map { it.build() }
            .filter { it.actions.isNotEmpty() }
        return ActionSheetFragment.newInstance(title = title, actionSheetGroup = groups)
    }

    fun setTitle(title: String?): ActionSheetBuilder {
        this.title = title
        return this
    }
}
