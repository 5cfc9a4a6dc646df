/*
 * Connects the header section of the chat activity's motion layout to a reducer that Koin resolves
 * under a named qualifier. Public callbacks turn chat events into header actions. renderState
 * writes titles, subtitles and avatars into the binding, and reactTo forwards one-off events to
 * the motion scene delegate. Instances are built through create, which also calls observeLifecycle
 * with the activity. The init block wires click listeners, themes the toolbar, and may dispatch
 * Reset in landscape or when the keyboard opens. Save and restore hand the bundle straight to the
 * state holder.
 */
package chat.header

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LifecycleObserver
import com.melvinia.beacon.internal.presentation.common.widget.AgentsView
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import com.melvinia.beacon.internal.presentation.ui.chat.MotionSceneDelegate
import com.melvinia.beacon.ui.R
import ui.binding.ChatActivityBinding
import di.InjectableComponent
import keyboard.KeyboardObserver
import logging.Logger
import model.Agent
import mvi.MviView
import mvi.ReducerViewModel
import resources.BeaconColors
import resources.StringResolver
import ui.extensions.applyTextColor
import ui.extensions.isLandscape
import ui.extensions.setTintedDrawable
import viewstate.ChatHeaderStateType
import viewstate.ChatHeaderViewState

internal class ChatHeaderView private constructor(
    private val layout: MotionLayout,
    private val motionSceneDelegate: MotionSceneDelegate
) : MviView<ChatHeaderEvent, ChatHeaderViewState>,
    InjectableComponent, LifecycleObserver {

    companion object {
        fun create(
            chatActivity: ChatActivity,
            motionSceneDelegate: MotionSceneDelegate
        ): ChatHeaderView {
            return ChatHeaderView(chatActivity.binding.chatLayout, motionSceneDelegate).apply {
                observeLifecycle(chatActivity)
            }
        }
    }

    /**
     * This qualifier selects which ReducerViewModel binding Koin returns to this view.
     */
    private val qualifier = org.koin.core.qualifier.named("CV_CHAT_HEADER")

    private val binding = ChatActivityBinding.bind(layout)

    /**
     * Resolved on first use. That can already happen during init, when the landscape check or the
     * keyboard callback dispatches Reset.
     */
    override val stateHolder: ReducerViewModel by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode()) {
        getKoin().get(ReducerViewModel::class, qualifier, null)
    }

    private val theme: BeaconColors by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode()) {
        getKoin().get(BeaconColors::class, null, null)
    }

    private val strings: StringResolver by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode()) {
        getKoin().get(StringResolver::class, null, null)
    }

    /**
     * Assigned from the layout at the start of init, before any helper that casts it to an
     * Activity.
     */
    private val context: Context

    /**
     * Both listeners start as null, so clicks before a setter is called do nothing.
     */
    private var onBackClick: ((View) -> Unit)? = null
    private var onExitClick: ((View) -> Unit)? = null

    init {
        context = layout.context
        with(binding) {
            btnBack.contentDescription = strings.navigationDescription()
            // The lambda reads onBackClick when the click happens, so a listener set later still
            // takes effect.
            btnBack.setOnClickListener { onBackClick?.invoke(it) }
            btnExit.contentDescription = strings.navigationDescription()
            btnExit.setOnClickListener { onExitClick?.invoke(it) }

            headerAvatars.setConfig(AgentsView.Config.AdaptiveMode.HEADER)

            // Reading theme here triggers its lazy Koin lookup.
            applyTheme()
            observeKeyboard()
            resetIfFinishing()
        }
    }

    private fun reset() {
        stateHolder.dispatch(ChatHeaderAction.Reset)
    }

    private fun resetIfFinishing() {
        // Resets the header while the activity is in landscape
        val activity = context as? Activity
        // A context that is not an Activity gives null here, and then nothing is reset.
        if (activity != null && activity.isLandscape()) {
            reset()
        }
    }

    private fun observeKeyboard() {
        val activity = context as? Activity
        if (activity != null) {
            // Only the keyboard opening dispatches Reset. Its closing dispatches nothing.
            KeyboardObserver.observe(
                activity
            ) { isOpen ->
                if (isOpen) reset()
            }
        }
    }

    private fun applyTheme() {
        with(binding) {
            title.applyTextColor(theme)
            subtitle.applyTextColor(theme)
            assignedAgentName.applyTextColor(theme)
            toolbarHeader.setBackgroundColor(theme.primaryColor())
            headerCollapsibleSection.setBackgroundColor(theme.primaryColor())
            // The curved section is tinted through its background drawable instead of getting a
            // background color.
            DrawableCompat.setTint(headerCurvedSection.background, theme.primaryColor())
            btnBack.setTintedDrawable(R.drawable.hs_beacon_ic_back, theme.onPrimaryColor())
            btnExit.setTintedDrawable(R.drawable.hs_beacon_ic_exit, theme.onPrimaryColor())
        }
    }

    /**
     * Defaults to animating, so the reducer also sends Collapse unless false is passed.
     */
    fun onChatEnded(shouldAnimate: Boolean = true) {
        stateHolder.dispatch(ChatHeaderAction.ChatEnded(shouldAnimate))
    }

    fun onAgentsLoaded(agents: List<Agent>) {
        stateHolder.dispatch(ChatHeaderAction.AgentsLoaded(agents))
    }

    fun onAgentAssigned(assignedAgent: Agent) {
        stateHolder.dispatch(ChatHeaderAction.AgentAssigned(assignedAgent))
    }

    fun onAgentsLeft(agents: List<Agent>) {
        stateHolder.dispatch(ChatHeaderAction.AgentLeft(agents))
    }

    fun restoreState(bundle: Bundle) {
        stateHolder.restore(bundle)
    }

    fun saveState(bundle: Bundle) {
        stateHolder.save(bundle)
    }

    override fun reactTo(event: ChatHeaderEvent) {
        // Each event type maps to exactly one delegate call.
        when (event) {
            is ChatHeaderEvent.Close -> {
                motionSceneDelegate.close()
            }
            is ChatHeaderEvent.AnimateAgentLeft -> {
                motionSceneDelegate.animateAgentLeft(event.hasAgents)
            }
            is ChatHeaderEvent.Show -> {
                motionSceneDelegate.show()
            }
            is ChatHeaderEvent.Hide -> {
                motionSceneDelegate.hide()
            }
            is ChatHeaderEvent.Collapse -> {
                motionSceneDelegate.collapse()
            }
            is ChatHeaderEvent.Dismiss -> {
                motionSceneDelegate.dismiss()
            }
        }
    }

    override fun renderState(state: ChatHeaderViewState) {
        // States flagged as invalid are logged and dropped, and no view is touched.
        if (state.isInvalid) {
            Logger.log("ChatHeaderViewState ignored as it was invalid")
            return
        }

        when (state.type) {
            // AGENT_LEFT renders the same way as AGENTS. A null agent list leaves the avatars as
            // they were.
            ChatHeaderStateType.AGENTS, ChatHeaderStateType.AGENT_LEFT -> {
                with(binding) {
                    title.text = state.title
                    subtitle.text = state.subtitle
                    state.agents?.let { agents ->
                        headerAvatars.renderAgents(agents)
                    }
                }
            }
            // Shows the assigned agent's name and then an avatar or initials. When the agent is
            // null, only the name is updated.
            ChatHeaderStateType.AGENT_ASSIGNED -> {
                with(binding) {
                    assignedAgentName.text = state.assignedAgentName
                    state.agent?.let { agent ->
                        assignedAgent.renderAvatarOrInitials(
                            agent.initials,
                            agent.avatarUrl
                        )
                    }
                }
            }
            // Only the title changes, and the subtitle and avatars keep their last content.
            ChatHeaderStateType.ENDED -> {
                with(binding) {
                    title.text = state.title
                }
            }
            else -> {
                // No-op
            }
        }
    }

    /**
     * Replaces any listener set earlier.
     */
    fun setOnBackClickListener(listener: (View) -> Unit) {
        onBackClick = listener
    }

    fun setOnExitClickListener(listener: (View) -> Unit) {
        onExitClick = listener
    }
}
