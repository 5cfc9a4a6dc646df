package image.target

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Where a loaded image goes: a view and the drawable it shows.
 */
abstract class Target {
    abstract fun getView(): View

    abstract fun getDrawable(): Drawable?

    abstract fun setDrawable(drawable: Drawable?)
}
