/*
 * Pairs a feature title with whether it is available for free.
 */
package app.benefit

data class ComparisonFeature(val title: String, val isFree: Boolean)
