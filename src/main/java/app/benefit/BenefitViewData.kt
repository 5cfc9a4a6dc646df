/*
 * Immutable values for one benefit page: two texts and a drawable resource id.
 */
package app.benefit

data class BenefitViewData(
    val title: String,
    val subTitle: String,
    val drawableRes: Int
)
