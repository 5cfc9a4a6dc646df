// Stand-in for the help-desk SDK's chat header animator (com.melvinia.beacon.internal.presentation.ui.chat.MotionSceneDelegate): shows what the chat header's events ask for (the agents who may answer, the agent who does, a header collapsed to its title) and makes room for the rating.
package com.melvinia.beacon.internal.presentation.ui.chat

import extensions.hide
import extensions.setVisible
import extensions.show
import ui.binding.ChatActivityBinding

class MotionSceneDelegate(private val binding: ChatActivityBinding) {

    fun show() = binding.headerAvatars.show()

    fun hide() = binding.headerAvatars.hide()

    /** An agent took the chat: the header shows them in place of the agents. */
    fun close() {
        binding.headerAvatars.hide()
        binding.assignedAgent.show()
        binding.assignedAgentName.show()
    }

    fun animateAgentLeft(hasAgents: Boolean) {
        binding.assignedAgent.hide()
        binding.assignedAgentName.hide()
        binding.headerAvatars.setVisible(hasAgents)
    }

    /** The header keeps only its title. */
    fun collapse() {
        binding.subtitle.hide()
        binding.headerAvatars.hide()
    }

    fun dismiss() = collapse()

    fun onRatingStarted() {
        binding.chatBottomBar.hide()
    }
}
