/*
 * ImageView helpers for tinted drawables, animated vectors and Glide loading. setAnimatedVector
 * can loop an animation by restarting it from its end callback, and stopAnimation undoes this by
 * dropping those callbacks before stopping, so the loop is not restarted.
 */
package ui.extensions

import images.ImageRequestOptions
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.melvinia.beacon.ui.R
import drawables.DrawableResources

fun ImageView.setTintedDrawable(
  @DrawableRes resId: Int,
  @ColorInt tintColor: Int
) {
  // If the resource cannot be loaded, the current image is left unchanged.
  DrawableResources.loadDrawable(context, resId)?.apply {
    tintDrawable(tintColor)
  }?.also {
    setImageDrawable(it)
  }
}

fun ImageView.setAnimatedVector(
  @DrawableRes resId: Int,
  animate: Boolean
) {
  val drawable = AnimatedVectorDrawableCompat.create(context, resId)

  if (drawable != null) {
    if (animate) {
      drawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(endedDrawable: Drawable?) {
          // Restart once finished so the animation loops
          post { drawable.start() }
        }
      })
    }
  }

  // A null drawable from create still clears whatever image was shown.
  setImageDrawable(drawable)
  drawable?.start()
}

fun ImageView.loadImageInto(
  imageUrl: String,
  target: Target<Drawable>
) {
  // The placeholder color shows until the URL loads; the shared default options are applied after
  // fitCenter.
  Glide.with(context)
    .load(imageUrl)
    .placeholder(R.color.hs_beacon_white)
    .fitCenter()
    .apply(ImageRequestOptions().defaultOptions())
    .into(target)
}

fun ImageView.stopAnimation(
  clearAnimation: Boolean
) {
  (drawable as? AnimatedVectorDrawableCompat)?.let {
    // Callbacks are cleared before stop so the looping end callback cannot post another start.
    it.callback = null
    it.clearAnimationCallbacks()
    it.stop()
  }
  if (clearAnimation) {
    ViewAnimations.clearAnimation(this)
  }
}
