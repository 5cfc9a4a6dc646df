/*
 * Sealed set of subscription screen actions; its only case restores purchases.
 */
package app.benefit

sealed class SubscriptionAction {
    object RestorePurchases : SubscriptionAction()
}
