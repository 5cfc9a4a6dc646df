// Stand-in for the help-desk SDK's article view (com.melvinia.beacon.internal.presentation.ui.article.ArticleWebView): shows the article's HTML as text (its images through Glide) and hands its links to the screen.
package com.melvinia.beacon.internal.presentation.ui.article

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ui.extensions.renderHtml
import ui.extensions.setUrlClickListener

class ArticleWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun loadArticle(html: String, onLinkClick: (url: String) -> Unit) {
        text = html
        renderHtml()
        setUrlClickListener(onLinkClick)
    }
}
