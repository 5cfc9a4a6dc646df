/*
 * Renders HTML in TextViews with clickable links, and styles TextInputLayout fields for normal and
 * error states. applyInputErrorState toggles error styling: on true it sets the error icon,
 * background and stroke colors, and on false it falls back to applyInputColors. clearErrorIfFilled
 * calls it with false once text is present. Both styles share createInputColorStateList for
 * focused versus unfocused strokes.
 */
package ui.extensions

import android.content.res.ColorStateList
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.google.android.material.textfield.TextInputLayout
import com.melvinia.beacon.internal.presentation.common.widget.GlideImageGetter
import com.melvinia.beacon.internal.presentation.extensions.HtmlListTagHandler
import com.melvinia.beacon.ui.R
import colors.BeaconColors
import textstyle.TextViewHelper

fun TextView.renderHtml() {
  // Empty text is left untouched; otherwise the current text is read as HTML source.
  if (!this.text.isNullOrEmpty()) {
    val imgGetter = GlideImageGetter(this)
    // The text is rewritten by HtmlListTagHandler before fromHtml, which then passes unknown tags
    // to the same handler and img tags to GlideImageGetter.
    val html = HtmlListTagHandler
        .replaceHtmlListTagsWithCustomListTags(this.text.toString())

    TextViewHelper.setTextSize(this, 15)
    text = HtmlCompat.fromHtml(
        html,
        HtmlCompat.FROM_HTML_MODE_LEGACY,
        imgGetter,
        HtmlListTagHandler()
    )
  }
}

fun TextView.setUrlClickListener(onUrlClick: ((url: String) -> Unit)?) {
  // Each URLSpan is swapped for a ClickableSpan over the same range that hands its URL to
  // onUrlClick; with a null callback the link does nothing when tapped.
  val strBuilder = SpannableStringBuilder.valueOf(text)
  strBuilder.getSpans(
          0,
          strBuilder.length,
          URLSpan::class.java
      )
      .forEach { span ->
        strBuilder.setSpan(
            object : ClickableSpan() {
              override fun onClick(widget: View) {
                onUrlClick?.invoke(span.url)
              }
            },
            strBuilder.getSpanStart(span),
            strBuilder.getSpanEnd(span),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Removing the URLSpan leaves only the new span on that range, so a tap cannot reach the
        // default open action.
        strBuilder.removeSpan(span)
      }

  setText(strBuilder)
  // Without LinkMovementMethod the spans would not receive taps.
  movementMethod = LinkMovementMethod.getInstance()
}

fun TextInputLayout.clearErrorIfFilled(
  textValue: Editable,
  colors: BeaconColors
) {
  // This only clears the error; empty text never turns it on.
  if (textValue.isNotEmpty()) {
    applyInputErrorState(false, colors)
  }
}

fun TextInputLayout.applyInputColors(
  colors: BeaconColors,
  @DrawableRes icon: Int? = null
) {
  // A null icon removes the end icon; otherwise the resource is shown as a custom end icon.
  if (icon == null) {
    endIconMode = TextInputLayout.END_ICON_NONE
  } else {
    endIconMode = TextInputLayout.END_ICON_CUSTOM
    endIconDrawable = context.getDrawable(icon)
  }

  boxBackgroundColor = ContextCompat.getColor(
      context,
      R.color.hs_beacon_transparent
  )
  // The stroke uses the theme background color when focused and a neutral resource color
  // otherwise.
  setBoxStrokeColorStateList(
      createInputColorStateList(
          focusedColor = colors.backgroundColor(),
          unfocusedColor = ContextCompat.getColor(
              context,
              R.color.hs_beacon_input_field_activation_not_focused
          )
      )
  )

  val defaultHintColorList =
    ColorStateList.valueOf(
        ContextCompat.getColor(
            context,
            R.color.hs_beacon_default_hint_text
        )
    )

  // The hint and end icon share one neutral color, replacing any error color set earlier by
  // applyInputErrorState.
  hintTextColor = defaultHintColorList
  setEndIconTintList(defaultHintColorList)
}

fun TextInputLayout.applyInputErrorState(
  shouldShowError: Boolean,
  colors: BeaconColors,
  @DrawableRes icon: Int? = null
) {
  if (shouldShowError) {
    endIconMode = TextInputLayout.END_ICON_CUSTOM
    endIconDrawable = context.getDrawable(R.drawable.hs_beacon_ic_text_input_error)
    boxBackgroundColor = ContextCompat.getColor(
        context,
        R.color.hs_beacon_input_field_error_bg
    )

    val errorColor = ContextCompat.getColor(
        context,
        R.color.hs_beacon_input_field_error_activation
    )

    boxStrokeColor = errorColor
    val errorColorStateList = createInputColorStateList(
        focusedColor = errorColor,
        unfocusedColor = ContextCompat.getColor(
            context,
            R.color.hs_beacon_input_field_error_activation_not_focused
        )
    )
    setBoxStrokeColorStateList(errorColorStateList)

    hintTextColor = errorColorStateList
    setEndIconTintList(ColorStateList.valueOf(errorColor))
  } else {
    applyInputColors(colors, icon)
  }
}

/**
 * A state list uses the first entry that matches, so the focused entry must come before the empty
 * set that matches every state.
 */
private fun createInputColorStateList(
  @ColorInt focusedColor: Int,
  @ColorInt unfocusedColor: Int
): ColorStateList = ColorStateList(
    arrayOf(
        intArrayOf(android.R.attr.state_focused),
        intArrayOf()
    ),
    intArrayOf(
        focusedColor,
        unfocusedColor
    )
)
