/*
 * Adds modifier elements built lazily by a composable factory, and turns a chain holding them into
 * plain elements during composition.
 */
package ui.modifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.InspectorInfo

fun Modifier.composed(
    inspectorInfo: InspectorInfo.() -> Unit,
    factory: @Composable Modifier.() -> Modifier
) = then(
    ComposedModifier(inspectorInfo, factory)
)

// Replaces every composed element with the modifier its factory produces, recursively
@Composable
fun Modifier.materialize(): Modifier {
    // Returns the chain unchanged when no element is composed, skipping the rebuild.
    if (all { it !is ComposedModifier }) {
        return this
    }

    val elements = foldIn(mutableListOf<Modifier>()) { acc, element ->
        acc.add(element)
        acc
    }
    var result: Modifier = Modifier
    for (element in elements) {
        result = result.then(
            if (element is ComposedModifier) {
                // The factory's output may hold composed elements itself, hence the recursion.
                element.factory(Modifier).materialize()
            } else {
                element
            }
        )
    }
    return result
}
