/*
 * Lists the events the paywall reports. Only SelectProduct carries data, the chosen
 * PaywallItemData; every other case is a singleton object.
 */
package app.paywall

import paywall.PaywallItemData

sealed class PaywallAction {
    object DismissAction : PaywallAction()

    object RestoreAction : PaywallAction()

    object PrivacyAction : PaywallAction()

    data class SelectProduct(val paywallItemData: PaywallItemData) : PaywallAction()

    object ContinueAction : PaywallAction()

    object TermsAction : PaywallAction()
}
