/*
 * Adapts an ImageView as a Target that reads and writes its drawable, with equality and hash code
 * taken from the wrapped view, so two targets over the same ImageView are equal.
 */
package image.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(private val imageView: ImageView) : Target() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImageViewTarget && getView() == other.getView()
    }

    override fun getDrawable(): Drawable? = getView().drawable

    override fun setDrawable(drawable: Drawable?) = getView().setImageDrawable(drawable)

    override fun hashCode() = getView().hashCode()

    override fun getView(): ImageView = imageView
}
