// Stand-in for the help-desk SDK's avatar row (com.melvinia.beacon.internal.presentation.common.widget.AgentsView): agents' initials side by side.
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import participants.ParticipantList

class AgentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    sealed interface Config {
        /** Avatars of [sizeRes], each overlapping the previous one by [overlap] of its size. */
        data class SimpleMode(@DimenRes val sizeRes: Int, val overlap: Float) : Config

        /** Avatars of their own size, side by side (the chat header). */
        enum class AdaptiveMode : Config { HEADER }
    }

    private var config: Config? = null

    init {
        orientation = HORIZONTAL
    }

    fun setConfig(config: Config) {
        this.config = config
    }

    /** Up to three avatars unless [showAll]. */
    fun renderAgents(agents: ParticipantList, animate: Boolean = true, showAll: Boolean = false) {
        removeAllViews()
        val size = (config as? Config.SimpleMode)?.let { resources.getDimensionPixelSize(it.sizeRes) }
        val shown = if (showAll) agents.agents else agents.agents.take(3)
        shown.forEachIndexed { index, agent ->
            addView(TextView(context).apply {
                text = agent.initials
                contentDescription = agent.name
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                layoutParams = if (size != null) {
                    LayoutParams(size, size).apply {
                        if (index > 0) marginStart = -((config as Config.SimpleMode).overlap * size).toInt()
                    }
                } else {
                    LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                }
            })
        }
    }
}
