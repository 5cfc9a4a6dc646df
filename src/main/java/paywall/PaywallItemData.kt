/*
 * Holds one paywall option's display strings, its selection flag, an optional discount label and
 * the RevenueCat package it offers.
 */
package paywall

import com.revenuecat.purchases.Package

data class PaywallItemData(
    val title: String?,
    val composePlanTitle: String?,
    val composeMonthlyBreakDown: String?,
    val breakDown: String?,
    val selected: Boolean,
    val product: Package?,
    val discount: String?
)
