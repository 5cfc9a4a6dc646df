// Stand-in for the help-desk SDK's image viewer (com.melvinia.beacon.internal.presentation.ui.image.FullScreenImageActivity, layout FullScreenImageBinding): an attachment's image, a GIF in its own view, loaded through Glide.
package com.melvinia.beacon.internal.presentation.ui.image

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import extensions.hide
import extensions.setVisible
import ui.binding.FullScreenImageBinding
import ui.extensions.loadImageInto

class FullScreenImageActivity : BeaconActivity() {
    private lateinit var binding: FullScreenImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FullScreenImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar(binding.toolbar, intent.getStringExtra(EXTRA_NAME) ?: getString(R.string.hs_beacon_attachment))
        val gif = intent.getStringExtra(EXTRA_MIME_TYPE) == "image/gif"
        binding.attachmentGif.setVisible(gif)
        binding.attachmentImage.setVisible(!gif)
        val image = if (gif) binding.attachmentGif else binding.attachmentImage
        image.loadImageInto(intent.getStringExtra(EXTRA_URL).orEmpty(), object : DrawableImageViewTarget(image) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                super.onResourceReady(resource, transition)
                binding.loadingIndicator.hide()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                binding.loadingIndicator.hide()
            }
        })
    }

    companion object {
        private const val EXTRA_URL = "standin.beacon.image.url"
        private const val EXTRA_NAME = "standin.beacon.image.name"
        private const val EXTRA_MIME_TYPE = "standin.beacon.image.type"

        fun intent(context: Context, url: String, name: String, mimeType: String): Intent =
            Intent(context, FullScreenImageActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_MIME_TYPE, mimeType)
    }
}
