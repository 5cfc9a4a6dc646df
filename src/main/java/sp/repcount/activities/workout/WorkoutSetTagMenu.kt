/*
 * Builds the per-set action sheet: a radio group for the set's type, followed by a copy action and
 * a delete action, each in its own group. It is invoked with a flag for whether gated features are
 * enabled; normal and warm-up are always radio buttons. Drop set is a radio button only when
 * enabled, and otherwise it becomes a locked action with the lock icon and 16. Every action
 * carries a summary of the set together with its section id.
 */
package sp.repcount.activities.workout

import actionsheet.ActionSheetBuilder
import actionsheet.ActionStyle
import com.revenuecat.purchases.PurchasesError
import database.extensions.toSetSummary
import app.workout.items2.SetItem
import sp.repcount.R
import sp.repcount.database.model.SetType
import workout.SetActionData
import workout.SetTagActionData

internal class SetTagMenu(private val fragment: WorkoutFragment, private val item: SetItem) :
    (Boolean, PurchasesError?) -> Unit {
    override fun invoke(enabled: Boolean, error: PurchasesError?) = showMenu(enabled, error)

    private fun showMenu(enabled: Boolean, error: PurchasesError?) {
        // A detached fragment has no context, so no sheet is built.
        fragment.context?.let { ctx ->
            val builder = ActionSheetBuilder(ctx)
            val tagGroup = builder.addGroup()
            // The radio that matches the current tag starts checked. When drop set is locked and
            // the set is already a drop set, no radio is checked.
            val currentTag = item.setData.dataTag
            tagGroup.addRadioButton(
                R.string.workout__tag_normal,
                currentTag == SetType.NORMAL, 9,
                SetTagActionData(item.setData.toSetSummary(), SetType.NORMAL, item.sectionId)
            )
            tagGroup.addRadioButton(
                R.string.workout__tag_warmup,
                currentTag == SetType.WARM_UP, 9,
                SetTagActionData(item.setData.toSetSummary(), SetType.WARM_UP, item.sectionId)
            )

            if (enabled) {
                tagGroup.addRadioButton(
                    R.string.workout__tag_dropset,
                    currentTag == SetType.DROP_SET,
                    9,
                    SetTagActionData(item.setData.toSetSummary(), SetType.DROP_SET, item.sectionId)
                )

            } else {
                // The locked entry carries the same drop-set data the radio would carry.
                tagGroup.addActionResource(
                    R.string.workout__tag_dropset,
                    ActionStyle.Default,
                    R.drawable.ic_icons8_lock,
                    16,
                    SetTagActionData(item.setData.toSetSummary(), SetType.DROP_SET, item.sectionId)
                )
            }

            builder.addGroup().addActionResource(
                R.string.workout__copy_set,
                ActionStyle.Default,
                R.drawable.ic_baseline_content_copy_24,
                26,
                SetActionData(item.setData.toSetSummary(), item.sectionId)
            )
            // The Destructive style marks delete, which sits alone in the last group.
            builder.addGroup().addActionResource(
                R.string.common__delete,
                ActionStyle.Destructive,
                R.drawable.ic_delete_black_24dp,
                10,
                SetActionData(item.setData.toSetSummary(), item.sectionId)
            )
            // The sheet is shown through the child fragment manager under the tag SetAction.
            builder.build().show(fragment.childFragmentManager, "SetAction")
        }
    }


}
