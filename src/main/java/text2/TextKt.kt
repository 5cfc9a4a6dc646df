/*
 * A BasicText composable that draws a plain string through a Compose text modifier element
 * attached to a Layout with no children. It checks the line limits first. With no layout callback
 * it uses the simple string element; otherwise it wraps the string in an AnnotatedString element
 * that can report layout results. A graphics layer is added in front of either element, and
 * TextLayoutPolicy only fills the constraints that reach the inner layout.
 */
package text2

import androidx.compose.foundation.text.validateMinMaxLines
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringElement
import androidx.compose.foundation.text.modifiers.TextStringSimpleElement
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout

@Composable
fun BasicText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    color: ColorProducer? = null
) {
    // Throws IllegalArgumentException unless minLines and maxLines are both at least 1 and
    // minLines does not exceed maxLines; for example, minLines 3 with maxLines 2 fails here.
    validateMinMaxLines(minLines, maxLines)
    // The selection registrar is read, but no selection controller is built from it
    LocalSelectionRegistrar.current

    // Only the annotated element takes onTextLayout, so a non-null callback forces the string into
    // an AnnotatedString.
    val finalModifier: Modifier = if (onTextLayout == null) {
        modifier
            .graphicsLayer()
            .then(
                TextStringSimpleElement(
                    text = text,
                    fontFamilyResolver = LocalFontFamilyResolver.current,
                    style = style,
                    overflow = overflow,
                    softWrap = softWrap,
                    maxLines = maxLines,
                    minLines = minLines,
                    color = color
                )
            )
    } else {
        annotatedTextModifier(
            modifier = modifier.graphicsLayer(),
            text = AnnotatedString(text),
            style = style,
            onTextLayout = onTextLayout,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            fontFamilyResolver = LocalFontFamilyResolver.current,
            placeholders = null,
            onPlaceholderLayout = null,
            selectionController = null,
            color = color
        )
    }

    // The Layout has no content: the modifier chain measures and draws the text, and the measure
    // policy just takes the maximum size it is given.
    Layout(
        modifier = finalModifier,
        measurePolicy = TextLayoutPolicy
    )
}

/**
 * Chains a TextAnnotatedStringElement onto the modifier with the given text, style, line limits,
 * placeholders and callbacks. The element always receives a null selection controller.
 */
private fun annotatedTextModifier(
    modifier: Modifier,
    text: AnnotatedString,
    style: TextStyle,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    overflow: TextOverflow,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    fontFamilyResolver: FontFamily.Resolver,
    placeholders: List<AnnotatedString.Range<Placeholder>>?,
    onPlaceholderLayout: ((List<Rect?>) -> Unit)?,
    selectionController: Any?,
    color: ColorProducer?
) = modifier
    .then(if (selectionController != null) Modifier else Modifier)
    .then(
        TextAnnotatedStringElement(
            text = text,
            style = style,
            fontFamilyResolver = fontFamilyResolver,
            onTextLayout = onTextLayout,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            placeholders = placeholders,
            onPlaceholderLayout = onPlaceholderLayout,
            selectionController = null,
            color = color
        )
    )
