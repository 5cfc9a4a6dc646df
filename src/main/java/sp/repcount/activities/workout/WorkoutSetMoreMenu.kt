/*
 * Builds and shows the action sheet for a workout set header. It is invoked with a flag for
 * whether gated features are enabled plus a purchase error, and it loads the header's sets from
 * Realm to choose the title and the labels. Actions are grouped in this order: set actions (notes,
 * reorder, replace, delete), exercise details with history, chart and records, then settings, and
 * finally a weight unit entry when units are enabled. Most actions carry the same
 * WorkoutSetItemActionData, which names the sets, the workout and the section. When the flag is
 * false, the history, chart and records entries get the lock icon and 16 in place of their usual
 * number.
 */
package sp.repcount.activities.workout

import actionsheet.ActionSheetBuilder
import actionsheet.ActionStyle
import com.revenuecat.purchases.PurchasesError
import app.realm.facade.RealmUtils2
import sp.repcount.R
import workout.AboutItemData
import workout.WorkoutSetItemActionData
import app.workout.items.WorkoutSetHeaderDataItem

internal class WorkoutSetMoreMenu(private val fragment: WorkoutFragment, private val item: WorkoutSetHeaderDataItem) :
    (Boolean, PurchasesError?) -> Unit {
    override fun invoke(enabled: Boolean, error: PurchasesError?) = showMenu(enabled, error)


    /**
     * Returns the receiver when enabled and 16 otherwise. For example, 5.orderIfEnabled(false) is
     * 16 and 5.orderIfEnabled(true) is 5.
     */
    private fun Int.orderIfEnabled(isEnabled: Boolean): Int {
        return if (!isEnabled) {
            16
        } else {
            this
        }
    }

    /**
     * Swaps the receiver drawable for the lock icon when not enabled, and keeps it otherwise.
     */
    private fun Int.iconIfEnabled(isEnabled: Boolean): Int {
        return if (!isEnabled) {
            R.drawable.ic_icons8_lock
        } else {
            this
        }
    }

    private fun showMenu(isEnabled: Boolean, error: PurchasesError?) {
        // Fragment.context is null while the fragment is detached, and in that case no sheet is
        // shown.
        fragment.context?.let {

            val notesActionOrder = 25

            val realm = RealmUtils2.getDefaultRealm("")
            // Each reference is resolved through realm, and a result may be null, so the code
            // below reaches fields with safe calls.
            val workoutSets = item.workoutSets.map { it.fetchWorkoutSet(realm) }

            // With zero or one set the title is that exercise's name, or empty text when there is
            // none. With two or more sets it is the multi-exercise string.
            val title = workoutSets.let { items ->
                if (items.size <= 1) {
                    items.firstOrNull()?.exercise?.displayName ?: ""
                } else {
                    fragment.getString(R.string.super_set_toolbar__add_multiple)
                }
            }

            val builder = ActionSheetBuilder(it)
            builder.setTitle(title)
            val itemGroup = builder.addGroup()
            val actionData = WorkoutSetItemActionData(item.workoutSets, item.workout, sectionId = item.sectionId)
            // The label reads as edit when any set has non-blank notes and as add otherwise. For
            // example, two sets where only one has notes still show edit.
            itemGroup.addActionResource(
                if (workoutSets.any { x -> !x?.notes.isNullOrBlank() })
                    R.string.note__edit_note
                else
                    R.string.note__add, ActionStyle.Default,
                R.drawable.ic_baseline_edit_24, notesActionOrder, actionData)
            itemGroup.addActionResource(
                R.string.workout__reorder,
                ActionStyle.Default,
                R.drawable.ic_icons8_reorder,
                23,
                actionData
            )
            itemGroup.addActionResource(
                R.string.workout__replace,
                ActionStyle.Default,
                R.drawable.ic_icons8_replace,
                2,
                actionData
            )
            // The Destructive style marks delete apart from the other entries in this group.
            itemGroup.addActionResource(
                R.string.common__delete,
                ActionStyle.Destructive,
                R.drawable.ic_delete_black_24dp,
                3,
                actionData
            )


            // A single exercise shares its group with the history actions; several exercises get their own group
            val middleGroup = if (workoutSets.size == 1) {
                // With exactly one set, the details entry appears only when its exercise loaded
                // and has a non-null translationKey. This group also receives the gated entries
                // below.
                builder.addGroup().also { group ->
                    val exercise = workoutSets.first()?.exercise
                    if (exercise?.translationKey != null) {
                        group.addActionResource(
                            R.string.exercise__details,
                            ActionStyle.Default,
                            R.drawable.ic_icons8_info, 4, AboutItemData(exercise.id, exercise.displayName)
                        )
                    }
                }
            } else {
                // With zero or several sets, each loaded exercise with a translationKey gets an
                // info entry labelled with its own name. A fresh group is then returned for the
                // gated entries.
                builder.addGroup().also { group ->
                    workoutSets.mapNotNull { w -> w?.exercise }.forEach { exercise ->
                        if (exercise.translationKey != null) {
                            group.addAction(
                                exercise.displayName,
                                ActionStyle.Default,
                                R.drawable.ic_icons8_info, 4, AboutItemData(exercise.id, exercise.displayName)
                            )
                        }
                    }
                }
                // As the last expression of the branch, this new group becomes middleGroup, so the
                // gated entries sit below the per-exercise list.
                builder.addGroup()
            }


            // History, chart settings and records pass their icon and number through the two
            // helpers. For example, when isEnabled is false, 5, 6 and 7 all become 16 and each
            // icon becomes the lock.
            middleGroup.addActionResource(
                R.string.history__title,
                ActionStyle.Default,
                R.drawable.ic_icons8_time_machine.iconIfEnabled(isEnabled = isEnabled), 5.orderIfEnabled(isEnabled = isEnabled), actionData
            )
            middleGroup.addActionResource(
                R.string.settings__header_chart_settings,
                ActionStyle.Default,
                R.drawable.ic_icons8_bar_chart_android.iconIfEnabled(isEnabled = isEnabled), 6.orderIfEnabled(isEnabled = isEnabled), actionData
            )
            middleGroup.addActionResource(
                R.string.personal_records__title,
                ActionStyle.Default,
                R.drawable.ic_icons8_star.iconIfEnabled(isEnabled = isEnabled), 7.orderIfEnabled(isEnabled = isEnabled), actionData
            )

            val footerGroup = builder.addGroup()
            footerGroup.addActionResource(
                R.string.common__settings,
                ActionStyle.Default,
                R.drawable.ic_settings_black_24dp,
                22,
                actionData
            )
            // The weight unit entry gets a group of its own, added last, and appears only when the
            // header has units enabled. Its action data is built from the same fields as
            // actionData.
            if (item.unitsEnabled) {
                val conversionGroup = builder.addGroup()
                conversionGroup.addAction(
                    fragment.getString(R.string.unit__weight),
                    ActionStyle.Default,
                    R.drawable.ruler,
                    27,
                    WorkoutSetItemActionData(item.workoutSets, item.workout, sectionId = item.sectionId)
                )
            }

            // The sheet is shown through the child fragment manager under the tag WorkoutSetMore,
            // which ties it to this fragment.
            builder.build().show(fragment.childFragmentManager, "WorkoutSetMore")
        }
    }
}
