// Stand-in for the help-desk SDK's previous-messages screen (com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsActivity, layout ConversationsBinding): the conversations kept under the person's email (ConversationAdapter), after asking for the email when the store has none.
package com.melvinia.beacon.internal.presentation.ui.conversations

import android.os.Bundle
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationActivity
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import conversation.ConversationAdapter
import extensions.Text
import extensions.hide
import extensions.show
import org.koin.core.component.get
import ui.binding.ConversationsBinding

class ConversationsActivity : BeaconActivity() {
    private lateinit var binding: ConversationsBinding
    private val adapter by lazy { ConversationAdapter({ startActivity(ConversationActivity.intent(this, it.id.toString())) }, get()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConversationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar(binding.toolbar, getString(R.string.hs_beacon_previous_messages))
        binding.conversationsDataView.binding.recyclerView.adapter = adapter
        val prompt = binding.emailPrompt.binding
        prompt.saveButton.setOnClickListener {
            val email = prompt.editText.text.toString().trim()
            if (Text.isValidEmail(email)) {
                datastore.email = email
                showConversations()
            } else {
                prompt.inputLayout.error = getString(R.string.hs_beacon_email_error)
            }
        }
        if (datastore.hasEmail()) showConversations() else binding.conversationsRefreshLayout.hide()
    }

    private fun showConversations() {
        binding.emailPrompt.hide()
        binding.conversationsRefreshLayout.show()
        val list = binding.conversationsDataView
        list.showLoading()
        load({ list.showError(getString(R.string.hs_beacon_error)) { showConversations() } }) {
            val conversations = service.getConversations(1).items
            if (conversations.isEmpty()) {
                list.showError(getString(R.string.hs_beacon_no_previous_messages))
            } else {
                adapter.submitList(conversations)
                list.showData()
            }
        }
    }
}
