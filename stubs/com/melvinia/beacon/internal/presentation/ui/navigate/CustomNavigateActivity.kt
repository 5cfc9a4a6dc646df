// Stand-in for the help-desk SDK's opening screen (com.melvinia.beacon.internal.presentation.ui.navigate.CustomNavigateActivity, layout CustomNavigateBinding): loads the help desk's set-up and agents into the store, then opens the screen asked for: an article, the message form when there are no Docs, else the home screen.
package com.melvinia.beacon.internal.presentation.ui.navigate

import android.content.Intent
import android.os.Bundle
import com.melvinia.beacon.internal.presentation.ui.article.ArticleActivity
import com.melvinia.beacon.internal.presentation.ui.home.HomeActivity
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import extensions.hide
import extensions.show
import ui.binding.CustomNavigateBinding

class CustomNavigateActivity : BeaconActivity() {
    private lateinit var binding: CustomNavigateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CustomNavigateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navigate()
    }

    private fun navigate() {
        binding.customNavigateErrorView.hide()
        binding.customNavigateLoadingView.show()
        load({
            binding.customNavigateLoadingView.hide()
            binding.customNavigateErrorView.showError(getString(R.string.hs_beacon_error)) { navigate() }
        }) {
            datastore.setConfig(service.getBeaconConfig())
            datastore.agents = service.getAgents()
            val args = intent.getStringArrayListExtra(EXTRA_ARGS).orEmpty()
            val next = when {
                intent.getStringExtra(EXTRA_SCREEN) == BeaconScreens.ARTICLE_SCREEN.name && args.isNotEmpty() ->
                    ArticleActivity.intent(this, args.first())
                !datastore.isDocsEnabled() && datastore.isMessagingEnabled() -> Intent(this, SendMessageActivity::class.java)
                else -> Intent(this, HomeActivity::class.java)
            }
            startActivity(next)
            finish()
        }
    }
}
