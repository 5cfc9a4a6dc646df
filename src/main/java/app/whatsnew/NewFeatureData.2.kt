/*
 * Holds one feature entry; description, icon and link may be null.
 */
package app.whatsnew

data class NewFeatureData(
  val id: String,
  val title: String,
  val description: String?,
  val icon: Int?,
  val moreInfoLink: String?
)
