/*
 * Which of the paywall's two tabs is shown: the store or restore.
 */
package paywall

enum class PaywallTab {
    STORE,
    RESTORE,
}
