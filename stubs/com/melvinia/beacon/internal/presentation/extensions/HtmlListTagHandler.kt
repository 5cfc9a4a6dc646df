// Stand-in for the help-desk SDK's HTML list handler (com.melvinia.beacon.internal.presentation.extensions.HtmlListTagHandler): <ul> items get a bullet and <ol> items their number, each on a line of its own.
package com.melvinia.beacon.internal.presentation.extensions

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

class HtmlListTagHandler : Html.TagHandler {
    /** The open lists, innermost last: the count of items so far, or null for an unordered list. */
    private val lists = ArrayDeque<IntArray?>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag) {
            UL -> if (opening) lists.addLast(null) else lists.removeLastOrNull()
            OL -> if (opening) lists.addLast(intArrayOf(0)) else lists.removeLastOrNull()
            LI -> if (opening) {
                if (output.isNotEmpty() && !output.endsWith("\n")) output.append("\n")
                output.append("    ".repeat((lists.size - 1).coerceAtLeast(0)))
                val count = lists.lastOrNull()
                output.append(if (count != null) "${++count[0]}. " else "• ")
            } else if (!output.endsWith("\n")) {
                output.append("\n")
            }
        }
    }

    companion object {
        private const val UL = "beacon_ul"
        private const val OL = "beacon_ol"
        private const val LI = "beacon_li"

        /** Html leaves list tags to the tag handler only under names it does not know itself. */
        fun replaceHtmlListTagsWithCustomListTags(html: String): String = html
            .replace(Regex("<(/?)ul\\b", RegexOption.IGNORE_CASE), "<$1$UL")
            .replace(Regex("<(/?)ol\\b", RegexOption.IGNORE_CASE), "<$1$OL")
            .replace(Regex("<(/?)li\\b", RegexOption.IGNORE_CASE), "<$1$LI")
    }
}
