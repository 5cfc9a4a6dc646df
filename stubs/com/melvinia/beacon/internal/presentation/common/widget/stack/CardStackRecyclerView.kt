// Stand-in for the help-desk SDK's article card stack (com.melvinia.beacon.internal.presentation.common.widget.stack.CardStackRecyclerView): a list of article cards, one above the other.
package com.melvinia.beacon.internal.presentation.common.widget.stack

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CardStackRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context)
    }
}
