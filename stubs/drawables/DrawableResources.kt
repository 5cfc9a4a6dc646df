// Stand-in for the help-desk SDK's drawable loader (drawables.DrawableResources): a drawable of its own, so tinting it leaves the shared one alone.
package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

object DrawableResources {
    fun loadDrawable(context: Context, @DrawableRes resId: Int): Drawable? =
        AppCompatResources.getDrawable(context, resId)?.mutate()
}
