// Stand-in for the help-desk SDK's Moshi adapters (com.melvinia.beacon.internal.core.model.adapter): dates as ISO-8601 UTC text, a suggested article as its id.
package com.melvinia.beacon.internal.core.model.adapter

import com.melvinia.beacon.model.SuggestedArticle
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object BeaconCoreMoshiAdapters {
    fun get(): List<Any> = listOf(DateAdapter, SuggestedArticleAdapter)

    object DateAdapter {
        private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

        /** "2018-06-08T09:19:16.000Z" and "2015-06-12T11:39:00Z": seconds precision. */
        @FromJson
        fun fromJson(value: String): Date = format().parse(value.take(19))!!

        @ToJson
        fun toJson(value: Date): String = format().format(value) + "Z"
    }

    object SuggestedArticleAdapter {
        @FromJson
        fun fromJson(id: String): SuggestedArticle = SuggestedArticle.SuggestedArticleWithId(id)

        @ToJson
        fun toJson(article: SuggestedArticle): String = when (article) {
            is SuggestedArticle.SuggestedArticleWithId -> article.id
        }
    }
}
