/*
 * Shows target type choices in a spinner, drawing the selected row as a two-line view with a title
 * and a subtitle.
 */
package sp.repcount.activities.routine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import sp.repcount.R

class TargetTypeAdapter(
  layoutInflater: LayoutInflater,
  context: Context,
  resource: Int,
  textViewResourceId: Int,
  options: List<TargetTypeItem>
) : ArrayAdapter<TargetTypeAdapter.TargetTypeItem>(context, resource, textViewResourceId, options) {
  private val inflater = layoutInflater

  /**
   * A fresh row is inflated on every call and convertView is never reused; a null item from
   * getItem gives both TextViews null text.
   */
  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val view =
        inflater.inflate(R.layout.spinner_item_selector_dropdown__target_type, parent, false)
    val title = view.findViewById<TextView>(R.id.title)
    val subTitle = view.findViewById<TextView>(R.id.subTitle)
    val item = getItem(position)
    title.text = item?.title
    subTitle.text = item?.subTitle
    return view
  }

  class TargetTypeItem(val title: String, val subTitle: String) {
    /**
     * Returning the title lets ArrayAdapter's own dropdown rows, built from resource and
     * textViewResourceId, show just the title.
     */
    override fun toString(): String {
      return title
    }
  }
}
