// Stand-in for the help-desk SDK's HTML image loader (com.melvinia.beacon.internal.presentation.common.widget.GlideImageGetter): an <img> of HTML text is fetched by Glide and shown in the text, as wide as the text at most.
package com.melvinia.beacon.internal.presentation.common.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class GlideImageGetter(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val holder = ImageHolder()
        Glide.with(textView.context).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
                val scale = if (maxWidth in 1 until resource.intrinsicWidth) maxWidth.toFloat() / resource.intrinsicWidth else 1f
                resource.setBounds(0, 0, (resource.intrinsicWidth * scale).toInt(), (resource.intrinsicHeight * scale).toInt())
                holder.image = resource
                holder.bounds = resource.bounds
                // Laid out again, so the text makes room for the image.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                holder.image = null
            }
        })
        return holder
    }

    /** Empty until the image has come. */
    private class ImageHolder : Drawable() {
        var image: Drawable? = null

        override fun draw(canvas: Canvas) {
            image?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
