/*
 * Applies a BeaconColors theme to common views: backgroundColor() is used as the fill or accent,
 * and textColor() as the foreground drawn over it. Buttons get enabled and disabled state lists
 * that fall back to fixed disabled resources. Secondary text and unselected tabs use the text
 * color at alpha 180 of 255.
 */
package ui.extensions

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EdgeEffect
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import sp.repcount.R
import colors.BeaconColors

fun View.applyViewBackground(beaconColors: BeaconColors) {
  setBackgroundColor(beaconColors.backgroundColor())
}

fun ViewGroup.applyGroupBackground(beaconColors: BeaconColors) {
  setBackgroundColor(beaconColors.backgroundColor())
}

fun Button.applyButtonColors(beaconColors: BeaconColors) {
  // The enabled entry comes first, and the negated attribute matches disabled views, so the two
  // entries cover every state.
  setTextColor(
      ColorStateList(
          arrayOf(
              intArrayOf(android.R.attr.state_enabled),
              intArrayOf(-android.R.attr.state_enabled)
          ),
          intArrayOf(
              beaconColors.textColor(),
              ContextCompat.getColor(
                  context,
                  R.color.hs_beacon_button_disabled_text
              )
          )
      )
  )

  backgroundTintList =
    ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)
        ),
        intArrayOf(
            beaconColors.backgroundColor(),
            ContextCompat.getColor(
                context,
                R.color.hs_beacon_button_disabled_bg
            )
        )
    )

  (this as? MaterialButton)?.apply {
    // Only MaterialButton has an icon tint; other buttons skip this step.
    iconTint = ColorStateList.valueOf(beaconColors.textColor())
  }
}

fun ImageView.applyImageViewColors(
  beaconColors: BeaconColors,
  tintBackground: Boolean = false
) {
  // With tintBackground the icon takes the text color over a background tinted with the theme
  // color, as on buttons; otherwise only the icon is tinted, with the background color.
  if (tintBackground) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(beaconColors.textColor()))
    background.tintDrawable(beaconColors.backgroundColor())
  } else {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(beaconColors.backgroundColor()))
  }
}

fun ProgressBar.applyProgressBarColors(beaconColors: BeaconColors) {
  indeterminateTintList = ColorStateList.valueOf(beaconColors.backgroundColor())
}

fun TextView.applyTextColor(beaconColors: BeaconColors) {
  setTextColor(beaconColors.textColor())
}

fun RecyclerView.applyEdgeEffectColor(beaconColors: BeaconColors) {
  // Every edge effect the factory creates gets the theme color, so overscroll glows match it.
  edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
    override fun createEdgeEffect(
      recyclerView: RecyclerView,
      direction: Int
    ): EdgeEffect = EdgeEffect(recyclerView.context).apply {
      color = beaconColors.backgroundColor()
    }
  }
}

fun TabLayout.applyTabLayoutColors(beaconColors: BeaconColors) {
  setSelectedTabIndicatorColor(beaconColors.textColor())
  setBackgroundColor(beaconColors.backgroundColor())
  // Unselected tabs use alpha 180 of 255, about 70% opacity, and the selected tab uses the full
  // text color.
  setTabTextColors(
      ColorUtils.setAlphaComponent(beaconColors.textColor(), 180),
      beaconColors.textColor()
  )
}

fun TextView.applyTextSecondaryColor(beaconColors: BeaconColors) {
  setTextColor(ColorUtils.setAlphaComponent(beaconColors.textColor(), 180))
}
