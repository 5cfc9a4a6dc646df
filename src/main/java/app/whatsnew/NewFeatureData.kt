package app.whatsnew

import android.graphics.drawable.Drawable

/**
 * Holds the data to be displayed in the what's new view
 *
 * @param id An identifier
 * @param title Feature title
 * @param description The description to display
 * @param icon An optional icon
 * @param moreInfoLink An optional link with more information
 */
data class NewFeatureData(
    private val id: String,
    val title: String,
    val description: String?,
    private val icon: Drawable?,
    val moreInfoLink: String?
)
