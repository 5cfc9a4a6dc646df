/*
 * Shows an agent's image attachment with fixed title, subtitle and caption strings, a download
 * progress view, an error view with retry, and the agent's avatar. bind resets both status views
 * and stores the event for later callbacks. It then starts either a downloaded-file or a remote
 * load, whose start, success and error callbacks switch those views.
 */
package app.chat.item

import android.view.View
import android.widget.ImageView
import common.ImageLoader
import common.StringResolver
import events.AttachmentEvent
import di.AppKoinComponent as KoinComponent
import org.koin.core.component.inject
import ui.binding.ImageAttachmentItemBinding
import extensions.hide
import ui.extensions.makeInvisible
import extensions.show

internal class ImageAttachmentViewHolder(
  val containerView: View,
  private val onImageTap: (String, ImageView) -> Unit
) : ChatItemViewHolder(containerView), KoinComponent {

  private val viewModel: StringResolver by inject()
  private val binding = ImageAttachmentItemBinding.bind(containerView)
  /**
   * bind sets this before anything reads it, and both bindAttachmentInfo and the retry listener
   * use it, so they see the most recently bound event.
   */
  private lateinit var attachmentUi: AttachmentEvent

  fun bind(event: AttachmentEvent) {
    // The listener captures this event's URL, and rebinding replaces it, so a recycled holder
    // opens the current image.
    binding.chatItemImageAgent.setOnClickListener { onImageTap(event.url, binding.chatItemImageAgent) }
    binding.chatItemImageAgent.clipToOutline = true
    // Both status views are hidden first because a recycled holder may still show the previous
    // event's loading or error state.
    binding.chatItemImageErrorContainer.hide()
    binding.chatItemDownloadingContainer.hide()
    attachmentUi = event
    bindAttachmentInfo()
    if (event.isDownloaded) {
      loadAttachmentImage(event.url)
    } else {
      loadRemoteImage(event.url)
    }
    bindAvatar(event)
  }

  private fun bindAttachmentInfo() {
    binding.titleText.setText(viewModel.attachmentTitle)
    binding.subtitleText.setText(viewModel.attachmentSubtitle)
    binding.captionText.setText(viewModel.attachmentCaption)
    binding.chatItemImageAgent.contentDescription = attachmentUi.description
  }

  private fun loadAttachmentImage(url: String) {
    ImageLoader(binding.chatItemImageAgent).load(
      url,
      onLoadSuccess = ::onSuccessLoadingImage,
      onLoadError = ::onError,
      onLoadStart = ::onStart
    )
  }

  private fun loadRemoteImage(url: String) {
    ImageLoader(binding.chatItemImageAgent).loadRemote(
      url,
      onLoadSuccess = ::onSuccessLoadingImage,
      onLoadError = ::onError,
      onLoadStart = ::onStart
    )
  }

  private fun onSuccessLoadingImage() {
    binding.chatItemDownloadingContainer.hide()
  }

  private fun onError() {
    binding.chatItemDownloadingContainer.hide()

    // Retry goes through the remote loader even when the first attempt used the downloaded path.
    binding
      .retryButton.setOnClickListener { loadRemoteImage(attachmentUi.url) }
    binding.chatItemImageErrorContainer.show()
  }

  private fun onStart() {
    binding.chatItemImageErrorContainer.hide()
    binding.chatItemDownloadingContainer.show()
  }

  private fun bindAvatar(attachment: AttachmentEvent) {
    binding.chatItemRootContainer.setupViewDependingOnPreviousMessage(
      hasPreviousMessage = attachment.hasPreviousMessage,
      ifStandaloneBlock = {
        binding.chatItemAuthorAvatar.makeInvisible()
      },
      standardBlock = {
        binding.chatItemAuthorAvatar
          .renderAvatarOrInitials(attachment.agent.initials, attachment.agent.avatarUrl)
        binding.chatItemAuthorAvatar.show()
      })
  }
}
