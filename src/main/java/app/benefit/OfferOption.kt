/*
 * Two selectable offer choices, each a single object instance.
 */
package app.benefit

sealed class OfferOption {
    object Primary : OfferOption()
    object Secondary : OfferOption()
}
