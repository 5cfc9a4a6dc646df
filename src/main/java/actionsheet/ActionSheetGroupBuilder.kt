/*
 * Collects the actions of one group in insertion order and produces an ActionSheetGroup. Every add
 * method returns the builder so calls can chain. The string-resource, checkbox and radio variants
 * all end in addAction; checkbox and radio fix the style to Default and pick a checked or
 * unchecked icon.
 */
package actionsheet

import android.content.Context
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import sp.repcount.R

class ActionSheetGroupBuilder(private val context: Context) {
    private var title: String? = null
    private var footer: String? = null
    private val actions: MutableList<ActionSheetAction> = mutableListOf()

    fun addActionResource(
        @StringRes titleRes: Int,
        style: ActionStyle,
        @DrawableRes iconRes: Int?,
        actionId: Int,
        data: Parcelable? = null,
        @ColorRes iconTintColorRes: Int? = null
    ): ActionSheetGroupBuilder {
        // The title is resolved now with the builder's context, so the stored action holds text
        // rather than a resource id.
        return addAction(context.getString(titleRes), style, iconRes, actionId, data, iconTintColorRes)
    }

    fun addAction(
        title: String,
        style: ActionStyle,
        @DrawableRes iconRes: Int?,
        actionId: Int,
        data: Parcelable? = null,
        @ColorRes iconTintColorRes: Int? = null
    ): ActionSheetGroupBuilder {
        // ActionSheetAction takes the tint colour before actionId, which is a different order from
        // this method's parameters.
        actions.add(ActionSheetAction(title, style, iconRes, iconTintColorRes, actionId, data))
        return this
    }

    fun addCheckBox(
        @StringRes titleRes: Int,
        checked: Boolean,
        actionId: Int,
        data: Parcelable? = null,
        @ColorRes iconTintColorRes: Int? = null
    ): ActionSheetGroupBuilder {
        // The checked state is expressed only by the chosen icon; the resulting action carries no
        // checked flag of its own.
        return addActionResource(
            titleRes,
            ActionStyle.Default,
            if (checked) R.drawable.ic_baseline_check_box_24 else R.drawable.ic_baseline_check_box_outline_blank_24,
            actionId,
            data,
            iconTintColorRes
        )
    }

    fun addRadioButton(
        @StringRes titleRes: Int,
        checked: Boolean,
        actionId: Int,
        data: Parcelable? = null,
        @ColorRes iconTintColorRes: Int? = null
    ): ActionSheetGroupBuilder {
        return addActionResource(
            titleRes,
            ActionStyle.Default,
            if (checked) R.drawable.ic_baseline_radio_button_checked_24 else R.drawable.ic_baseline_radio_button_unchecked_24,
            actionId,
            data,
            iconTintColorRes
        )
    }

    fun build(): ActionSheetGroup {
        // The returned group holds this builder's own mutable list rather than a copy.
        return ActionSheetGroup(actions = actions, title = title, footer = footer)
    }

    fun setTitle(title: String?): ActionSheetGroupBuilder {
        this.title = title
        return this
    }
}
